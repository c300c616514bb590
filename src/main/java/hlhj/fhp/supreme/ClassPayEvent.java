package hlhj.fhp.supreme;

/**
 * 课堂（课程）微信支付成功
 */
public class ClassPayEvent {
}
