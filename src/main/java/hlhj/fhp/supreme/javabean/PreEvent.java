package hlhj.fhp.supreme.javabean;

/**
 * 描述:刷新悬浮窗
 */

public class PreEvent {
}
