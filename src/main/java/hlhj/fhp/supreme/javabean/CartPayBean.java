package hlhj.fhp.supreme.javabean;

/**
 * 描述:购物车及付款返回页
 */
public class CartPayBean {

}
