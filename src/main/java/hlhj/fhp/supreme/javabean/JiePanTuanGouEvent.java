package hlhj.fhp.supreme.javabean;

/**
 * 描述: 选择解盘人再次提交后直接进入
 */

public class JiePanTuanGouEvent {
}
