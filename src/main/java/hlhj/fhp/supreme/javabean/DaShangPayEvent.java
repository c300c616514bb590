package hlhj.fhp.supreme.javabean;

/**
 * 描述:打赏开房成功后通知扫码界面及直接进入开房使用
 */

public class DaShangPayEvent {
}
