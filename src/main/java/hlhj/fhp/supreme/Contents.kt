package hlhj.fhp.supreme

/**
 * 全局常量与登录后、启动时取得的值
 */
object Contents {
    /** 微信开放平台的 AppID（正式包里由发布配置填写） */
    val WXAPPKEY = "wx0000000000000000"
    /** 登录后服务器返回的 token */
    var TOKEN = ""
    /** 解盘单人、五人团、十人团的价格，启动时从 /index/prompt 读取 */
    var ONE = ""
    var FIVE = ""
    var TEN = ""
}
