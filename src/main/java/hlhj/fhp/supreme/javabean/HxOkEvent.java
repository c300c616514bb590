package hlhj.fhp.supreme.javabean;

/**
 * 描述: 环信连接成功通知消息更新
 */

public class HxOkEvent {
}
