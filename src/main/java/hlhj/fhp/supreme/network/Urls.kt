/*
 * Holds the app's server addresses as constants in one singleton: a mutable base URL, two absolute
 * file hosts and many endpoint paths grouped by feature. Every endpoint path starts with "/" and
 * has no host, so a full request address comes from prefixing it with baseUrl. As baseUrl is a
 * var, reassigning it changes every address built from it afterwards, while all other values stay
 * fixed.
 */
package hlhj.fhp.supreme.network

object Urls {

    var baseUrl = "https://api.example/app/v1"

    /**
     * Absolute and ending in "/", so a file name is appended directly, not via baseUrl.
     */
    val HX_URL= "https://a1.easemob.com/YOUR_ORG_NAME/YOUR_APP_NAME/chatfiles/"

    /**
     * Like HX_URL, it ends in "/" so a file key is appended directly; unlike baseUrl it uses plain
     * http.
     */
    val QNURL = "http://cdn.example/"


    //    首页
    val BANNER = "/index/getbanner"
    /**
     * Same path as PHONE, so both names reach the same endpoint.
     */
    val PRO = "/index/prompt"
    val TEXT = "/index/getportallist"
    val TEXT_DETAIL = "/index/getportal"
    val SEARCH = "/index/search"

    //    个人信息
    val GET_ROOM = "/chatroom/get"
    val CREATE_ROOM = "/chatroom/add"
    val SHARE = "/user/usershare"
    val SIGN = "/sign/add"
    val SIGNList = "/sign/list"
    val REPORT = "/user/addquestion"
    val BANK = "/user/listbank"
    val ADD_BANK = "/user/addbank"
    val MESSAGE_LIST = "/system/listnews"
    val READ_ALL = "/system/readnews"
    val SPEND_HIS = "/user/listpayrecords"
    val ADDRES_LIST = "/user/listaddress"
    val SETDEFAULT_LOCATION = "/user/defaddress"
    val EDIT_LOCATION = "/user/addaddress"
    val DELET_LOCATION = "/user/deladdress"
    val ACCOUNTINFO = "/user/getappointment"
    val COLLOCTION = "/user/listfavorite"
    val ISTEACH = "/user/getteacher"
    val SEND_SMS = "/public/sendmsg"
    //    账号
    val REGIS = "/index/register"
    /**
     * Same path as CHANGE_PWD, so both names reach the same endpoint.
     */
    val FORGET = "/index/resetpass"
    val THIREDLOGIN = "/index/authlogin"
    val BIND_THIRED = "/user/addauth"
    val UNBIND = "/user/delauth"

    val login = "/index/login"
    val userInfo = "/user/getuser"


    //    积分商城
    val POINT_MALL = "/goods/list"
    val GOOD_DETAIL = "/goods/get"
    val EDIT_NUM = "/goods/editcart"
    val ADD_CART = "/goods/addcart"
    val CART = "/goods/listcart"
    val CART_DELET = "/goods/delcart"

    val QUICK_ORDER = "/order/add"  /** 直接下单*/
    val CART_ORDER = "/order/addallorder"   /**购物车中下单，生成订单**/
    val UNPAY_GROUP = "/order/group"    /**一键组团 生成订单*/
    val CLASS_PAY = "/order/classbook"
    val PAY_JIEPAN = "/order/breakup"
    /**   订单*/
    val ORDER_LIST = "/order/list"
    val ORDER_DETAIL = "/order/get"
    val ORDER_PAY = "/order/pay"    /** 支付接口  */
    val BUYBOOK = "/order/book"     /**购买书籍**/

    /**订单评论*/
    val COMfirm = "/order/editorder"
    val DELET_ORDER = "/order/del"
    val HUIFU = "/comment/add" //回复
    val commentList = "/comment/list" //回复列表

    val CITY = "/public/location"

    //    课程
    val CLASS_LIST = "/class/list"// 课程
    val CLASS_DETAIL = "/class/get" //课程详情
    val PUB_CLASS = "/class/add"        //创建课程
    val COVER_TYPE_LIST = "/class/getcat"
    val COVER_LIST = "/class/my"
    //    解盘文章
    val ADD_ARTICLE = "/breakup/add"
    val EDIT_ART = "/breakup/edit"
    val DELET_ART = "/breakup/del"
    val JIEPAN_ARTICLE = "/breakup/list"
    val JIEPAN_CAT = "/breakup/getcat"
    val ARTICLE_DETAIL = "/breakup/get"
    val IS_JIEPAN = "/user/isbreakup"       //是否成为解盘师

    //    用户管理
    val QNTOKEN = "/public/qiniutoken"     //获取七牛token
    val HX_USER = "/user/gethxuser"     //环信用户
    val CHANGE_PWD = "/index/resetpass"
    /**
     * The only path here with an upper-case letter; keep the spelling, since it goes into the URL
     * as written.
     */
    val CHANGEINFO = "/user/editUser"
    val GIVE = "/order/reward"      // 解盘师打赏
    val OPTIN_DETAIL = "/viewpoint/get" //观点详情
    val OPTION = "/viewpoint/list" //观点列表
    val ASKTEACHER = "/user/addteacher"
    val LIKE = "/user/addagree"
    val SELF_GAIN = "/marketing/myincome"
    val FOLLOW = "/user/addfavorite"
    val groupDelet = "/user/delfavorite"
    val GET_VERSION = "/index/listversion"
    val PHONE = "/index/prompt"
    val APPOINTMENT = "/user/addappointment"
    //    推广中心
    val MY_EXTENSION = "/marketing/show"
    val EXTENSION_LIST = "/marketing/myuser" //我的粉丝列表
    val EXTENSION_DETAIL = "/marketing/myuserinfo" //我的推广详情
    val VIP_CHARGE = "/order/member"    /**充值 会员**/

    val READLIST = "/book/list"    /**阅读列表*/
    val READDETAIL = "/book/get"    /**阅读详情*/
    val READHIS = "/book/gethistory"    /**阅读历史*/
    val SAVEREAD = "/book/addhistory"    /**保存阅读历史*/

    /**
     * Differs from GETCASH only by the "log" suffix, so the two are easy to swap by mistake.
     */
    val GETCASHHIS = "/marketing/drawinglog"    /**提现列表*/
    val GETCASH = "/marketing/drawing"    /**申请提现*/

}
