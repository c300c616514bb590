package hlhj.fhp.supreme.javabean;

/**
 * 描述:自选预定通知刷新数字气泡
 */

public class ReadPayEvent {
}
