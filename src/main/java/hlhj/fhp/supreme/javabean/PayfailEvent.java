package hlhj.fhp.supreme.javabean;

/**
 * 描述:支付失败处理
 */

public class PayfailEvent {
}
