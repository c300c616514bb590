package hlhj.fhp.supreme.javabean;

/**
 * 描述: 支付完成进入下单成功阶段
 */

public class JiePanPayEvent {
}
