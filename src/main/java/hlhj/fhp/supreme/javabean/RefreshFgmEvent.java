package hlhj.fhp.supreme.javabean;

/**
 * 描述:刷新首页碎片
 * 刷新支付
 */

public class RefreshFgmEvent {
}
