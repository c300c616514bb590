package hlhj.fhp.supreme.javabean;

/**
 * 描述:改签（修改后订单
 */

public class ChagePayEvent {
}
