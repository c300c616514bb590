/*
 * Takes payment for one of five order kinds, chosen by the "et" intent extra, through WeChat Pay
 * or Alipay. initView reads the extras and shows the amount, and the two method rows set payType.
 * The commit button then posts an order request whose endpoint and parameters depend on et, and
 * hands the returned order data to the chosen SDK. The Alipay result comes back as a Map posted to
 * the halder Handler from a worker thread. WeChat is launched through the registered IWXAPI, and
 * the @Subscribe methods react to EventBus payment events, sending the user to PaySuccessAty or
 * JiePanPayResultAty. The activity registers on EventBus in initView and unregisters in onDestroy,
 * so the subscribers only receive events between those two calls.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.ClassPayEvent
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.AliPayBean
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.JiePanDanRenEvent
import hlhj.fhp.supreme.javabean.JiePanPayEvent
import hlhj.fhp.supreme.javabean.JiePanTuanGouEvent
import hlhj.fhp.supreme.javabean.PayfailEvent
import hlhj.fhp.supreme.javabean.ReadPayEvent
import hlhj.fhp.supreme.javabean.WxPayBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_pay_aty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayAty : BaseAty() {
    /**
     * WeChat API handle, created and registered with Contents.WXAPPKEY in initView. Every WeChat
     * branch dereferences it with !!, so initView must have run before the commit button is used.
     */
    var api: IWXAPI? = null
    /**
     * Order kind from the "et" extra, 1 to 5, which both initView and the commit button switch on.
     * A missing extra gives 0, which matches no branch, so no price is set and committing sends
     * nothing.
     */
    var et: Int = 0
    /**
     * Amount string from the "money" extra. It is assigned only in the et 1–5 branches of initView
     * and is only ever displayed, never sent.
     */
    private lateinit var money: String
    /**
     * 1 selects the WeChat branches and 2 the Alipay branches. It starts at 2, so Alipay is used
     * if neither row is tapped. In et 1, 2 and 5 the value is also sent to the server as pay_type.
     */
    var payType: Int = 2
    /**
     * The what code set on every Alipay result Message. handleMessage does not check it; it reads
     * only obj and arg1.
     */
    private val SDK_PAY_FLAG = 2
    /**
     * Set from share_url in an et 5 response. If it stays empty, the Alipay path sends arg1 200
     * instead of 100, and the group-buy event handler passes an empty url to JiePanPayResultAty.
     */
    var shareUrl = ""

    override fun getContentId(): Int = R.layout.activity_pay_aty

    override fun initView() {
        // Registration happens first so the payment events can reach this activity for its whole
        // lifetime, up to the unregister in onDestroy.
        EventBus.getDefault().register(this)
        et = intent.getIntExtra("et", 0)
        // The handle must be registered with the app id before sendReq can launch WeChat.
        api = WXAPIFactory.createWXAPI(this, Contents.WXAPPKEY, true)
        api!!.registerApp(Contents.WXAPPKEY)

        // Kotlin's equals on a nullable String is null-safe, so a missing "type" extra counts as
        // not "1" and leaves the method rows visible. Type "1" hides the label and both rows, but
        // payType still holds 2, so committing follows the Alipay branch.
        if (getIntent().getStringExtra("type").equals("1")) {
            tv1.setVisibility(View.GONE)
            loZfb.setVisibility(View.GONE)
            loWx.setVisibility(View.GONE)
        } else {
            tv1.setVisibility(View.VISIBLE)
            loZfb.setVisibility(View.VISIBLE)
            loWx.setVisibility(View.VISIBLE)
        }

        // Every et branch reads "money". et 1, 2 and 5 prefix the yuan sign, while 3 and 4 show
        // the raw string. In et 3–5 the text is set only for the listed type values, so any other
        // type, or none, leaves tvPrice as the layout defines it.
        when (et) {
            1 -> {
                money = intent.getStringExtra("money")
                tvPrice.text = "￥$money"
            }
            2 -> {
                money = intent.getStringExtra("money")
                tvPrice.text = "￥$money"
            }
            3 -> {
                money = intent.getStringExtra("money")
                when (intent.getStringExtra("type")) {
                    "0" -> tvPrice.text = "$money"
                    "1" -> tvPrice.text = "$money"
                }
            }
            4 -> {
                money = intent.getStringExtra("money")
                when (intent.getStringExtra("type")) {
                    "0" -> tvPrice.text = "$money"
                    "1" -> tvPrice.text = "$money"
                }
            }
            5 -> {
                money = intent.getStringExtra("money")
                when (intent.getStringExtra("type")) {
                    "0" -> tvPrice.text = "￥$money"
                    "1" -> tvPrice.text = "￥$money"
                    "2" -> tvPrice.text = "￥$money"
                }
            }
        }
    }

    /**
     * This is the matching unregister for initView. Without it, EventBus would keep a reference to
     * the destroyed activity and still deliver events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        // Closes the screen without paying or setting a result.
        btExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Each row sets payType and keeps the two checkboxes mutually exclusive. Only payType
        // decides the branch; the checkboxes are display only.
        loZfb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                payType = 2
                cbZfb.isChecked = true
                cbWX.isChecked = false
            }

        })
        loWx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                payType = 1
                cbZfb.isChecked = false
                cbWX.isChecked = true
            }
        })
        // Dispatches on et for the endpoint and parameters, then on payType for the SDK. WeChat
        // branches parse WxPayBean and fill a PayReq; Alipay branches parse AliPayBean and pass
        // pay_data to PayTask. Example: et 2 with payType 1 posts ids and pay_type 1 to CLASS_PAY,
        // then launches WeChat with extData "课堂支付".
        btCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (et) {
                    1 -> when (payType) {
                        // et 1 posts the int "id" extra, which is 0 if missing, to BUYBOOK, along
                        // with payType.
                        1 ->//微信支付
                            OkGo.post<WxPayBean>(Urls.baseUrl + Urls.BUYBOOK)
                                .params("id", intent.getIntExtra("id", 0))
                                .params("pay_type", payType)
                                .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                    // Only code 1 leads to the SDK; any other code is dropped
                                    // without a message. The signed fields are copied one to one
                                    // into PayReq. The WeChat outcome does not return to this
                                    // callback; it arrives through the EventBus subscribers at the
                                    // end of the class.
                                    override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                        val bean = response?.body()
                                        if (bean!!.code == 1) {
                                            val data2 = bean.data
                                            val req = PayReq()
                                            req.appId = data2.appid
                                            req.partnerId = data2.partnerid
                                            req.prepayId = data2.prepayid
                                            req.nonceStr = data2.noncestr
                                            // PayReq stores the timestamp as a String, so the
                                            // numeric value from the response is converted.
                                            req.timeStamp = data2.timestamp.toString()
                                            req.packageValue = data2.packageX
                                            req.sign = data2.sign
                                            // extData travels with the request and is returned in
                                            // WeChat's pay response, so whatever handles that
                                            // response can tell which kind of payment finished.
                                            req.extData = "书籍支付"
                                            api!!.sendReq(req)
                                        }
                                    }
                                })
                        2 ->//支付宝
                            OkGo.post<AliPayBean>(Urls.baseUrl + Urls.BUYBOOK)
                                .params("id", intent.getIntExtra("id", 0))
                                .params("pay_type", payType)
                                .execute(object : JsonCallBack<AliPayBean?>(this@PayAty) {
                                    override fun onSuccess(response: com.lzy.okgo.model.Response<AliPayBean?>?) {
                                        val bean = response?.body()
                                        if (bean!!.code == 1) {
                                            // pay_data is the signed order string that is passed
                                            // unchanged to payV2.
                                            val orderInfo = bean.data.pay_data
                                            LogUtil.logi(orderInfo)
                                            // payV2 blocks until the Alipay flow ends, so it must
                                            // not run on the main thread. The second argument asks
                                            // the SDK to show its loading UI. The result map is
                                            // wrapped in a Message and posted to halder, which
                                            // handles it on the main thread.
                                            val runnable = Runnable {
                                                val alipay = PayTask(this@PayAty)
                                                val result = alipay.payV2(orderInfo, true)
                                                val msg = Message()
                                                // arg1 is left at 0 here, so halder takes its
                                                // general branch, not the share-link branch used
                                                // only by et 5.
                                                msg.what = SDK_PAY_FLAG
                                                msg.obj = result
                                                halder.sendMessage(msg)
                                            }

                                            // A new thread is started for each payment and nothing
                                            // keeps or joins it; it ends once the Message has been
                                            // sent.
                                            val payThread = Thread(runnable)
                                            payThread.start()
                                        }
                                    }
                                })
                    }

                    // et 2 sends the "ids" string extra instead of an int id. Its callbacks check
                    // the body for null before reading code.
                    2 ->//课堂支付
                        when (payType) {
                            1 ->//微信支付
                                OkGo.post<WxPayBean>(Urls.baseUrl + Urls.CLASS_PAY)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("pay_type", payType)
                                    .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                val data2 = bean.data
                                                val req = PayReq()
                                                req.appId = data2.appid
                                                req.partnerId = data2.partnerid
                                                req.prepayId = data2.prepayid
                                                req.nonceStr = data2.noncestr
                                                req.timeStamp = data2.timestamp.toString()
                                                req.packageValue = data2.packageX
                                                req.sign = data2.sign
                                                // This tag marks a class payment in WeChat's
                                                // returned response.
                                                req.extData = "课堂支付"
                                                api!!.sendReq(req)
                                            }
                                        }

                                    })
                            2 ->//支付宝
                                OkGo.post<AliPayBean>(Urls.baseUrl + Urls.CLASS_PAY)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("pay_type", payType)
                                    .execute(object : JsonCallBack<AliPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<AliPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                val orderInfo = bean.data.pay_data
                                                LogUtil.logi(orderInfo)
                                                val runnable = Runnable {
                                                    val alipay = PayTask(this@PayAty)
                                                    val result = alipay.payV2(orderInfo, true)
                                                    val msg = Message()
                                                    msg.what = SDK_PAY_FLAG
                                                    msg.obj = result
                                                    halder.sendMessage(msg)
                                                }

                                                val payThread = Thread(runnable)
                                                payThread.start()
                                            }
                                        }

                                    })
                        }

                    // et 3 sends the "ids", "type" and "aid" extras, and writes pay_type as a
                    // literal instead of reading payType.
                    3 -> when (payType) {
                        1 -> //微信支付
                            if (getIntent().getStringExtra("type").equals("0")) {
                                OkGo.post<WxPayBean>(Urls.baseUrl + Urls.CART_ORDER)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("type", intent.getStringExtra("type"))
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 1)
                                    .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                // The PayReq is built and sent inside runOnUiThread.
                                                // finish() follows sendReq directly, so this screen
                                                // is already finishing when WeChat returns.
                                                runOnUiThread {
                                                    val data2 = bean.data
                                                    MyUtils.toast("提交订单成功")
                                                    val req = PayReq()
                                                    req.appId = data2.appid
                                                    req.partnerId = data2.partnerid
                                                    req.prepayId = data2.prepayid
                                                    req.nonceStr = data2.noncestr
                                                    req.timeStamp = data2.timestamp.toString()
                                                    req.packageValue = data2.packageX
                                                    req.sign = data2.sign
                                                    req.extData = "购物车支付"
                                                    api!!.sendReq(req)
                                                    finish()
                                                }
                                            } else {
                                                // When the body is missing, bean?.msg passes null to
                                                // the toast.
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }

                                    })
                            } else {
                                // Non-"0" types still request pay_type 1, but the reply is not
                                // handed to WeChat. A code of 1 only shows a toast, and the screen
                                // stays open.
                                OkGo.post<WxPayBean>(Urls.baseUrl + Urls.CART_ORDER)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("type", intent.getStringExtra("type"))
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 1)
                                    .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                bean.data
                                                MyUtils.toast("提交订单成功")
                                            } else {
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }
                                    })
                            }
                        // In et 3 Alipay, type "0" follows the worker-thread Alipay flow, and
                        // other types take the order-only branch below.
                        2 -> //支付宝
                            if (getIntent().getStringExtra("type").equals("0")) {
                                OkGo.post<AliPayBean>(Urls.baseUrl + Urls.CART_ORDER)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("type", intent.getStringExtra("type"))
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 2)
                                    .execute(object : JsonCallBack<AliPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<AliPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                val orderInfo = bean.data.pay_data
                                                LogUtil.logi(orderInfo)
                                                val runnable = Runnable {
                                                    val alipay = PayTask(this@PayAty)
                                                    val result = alipay.payV2(orderInfo, true)
                                                    val msg = Message()
                                                    msg.what = SDK_PAY_FLAG
                                                    msg.obj = result
                                                    halder.sendMessage(msg)
                                                }

                                                val payThread = Thread(runnable)
                                                payThread.start()
                                            }
                                        }

                                    })
                            } else {
                                // This branch posts pay_type 1, parses WxPayBean and launches no
                                // SDK. On code 1 it sets RESULT_OK and finishes. The toast after
                                // finish() still appears, because finish() only schedules the
                                // close.
                                OkGo.post<WxPayBean>(Urls.baseUrl + Urls.CART_ORDER)
                                    .params("ids", intent.getStringExtra("ids"))
                                    .params("type", intent.getStringExtra("type"))
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 1)
                                    .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                bean.data
                                                setResult(RESULT_OK)
                                                finish()
                                                MyUtils.toast("提交订单成功")
                                            } else {
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }
                                    })
                            }
                    }
                    // et 4 orders a single unit: goods_id comes from the "id" string extra, and
                    // number is always 1.
                    4 -> when (payType) {
                        1 -> //微信支付
                            if (getIntent().getStringExtra("type").equals("0")) {
                                OkGo.post<WxPayBean>(Urls.baseUrl + Urls.QUICK_ORDER)
                                    .params("goods_id", intent.getStringExtra("id"))
                                    .params("number", 1)
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 1)
                                    .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                // As in et 3, sendReq runs on the UI thread and the
                                                // screen finishes immediately after launching
                                                // WeChat.
                                                runOnUiThread {
                                                    val data2 = bean.data
                                                    val req = PayReq()
                                                    req.appId = data2.appid
                                                    req.partnerId = data2.partnerid
                                                    req.prepayId = data2.prepayid
                                                    req.nonceStr = data2.noncestr
                                                    req.timeStamp = data2.timestamp.toString()
                                                    req.packageValue = data2.packageX
                                                    req.sign = data2.sign
                                                    // This reuses the same extData tag as the et 3 cart
                                                    // payment.
                                                    req.extData = "购物车支付"
                                                    api!!.sendReq(req)
                                                    finish()
                                                }
                                            } else {
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }

                                    })
                            } else {
                                // For non-"0" types no pay_type is sent and the reply is read as a
                                // BaseBean. Code 1 means the purchase completed with no SDK step,
                                // so the screen finishes after a toast.
                                OkGo.post<BaseBean>(Urls.baseUrl + Urls.QUICK_ORDER)
                                    .params("goods_id", intent.getStringExtra("id"))
                                    .params("number", 1)
                                    .params("aid", intent.getStringExtra("aid"))
                                    .execute(object : JsonCallBack<BaseBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<BaseBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                MyUtils.toast("购买成功")
                                                finish()
                                            } else {
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }
                                    })
                            }
                        2 -> //支付宝
                            if (getIntent().getStringExtra("type").equals("0")) {
                                // This request is sent as a GET with the same query parameters.
                                // The Alipay handling after it matches the other branches.
                                OkGo.get<AliPayBean>(Urls.baseUrl + Urls.QUICK_ORDER)
                                    .params("goods_id", intent.getStringExtra("id"))
                                    .params("number", 1)
                                    .params("aid", intent.getStringExtra("aid"))
                                    .params("pay_type", 2)
                                    .execute(object : JsonCallBack<AliPayBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<AliPayBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                val orderInfo = bean.data.pay_data
                                                LogUtil.logi(orderInfo)
                                                val runnable = Runnable {
                                                    val alipay = PayTask(this@PayAty)
                                                    val result = alipay.payV2(orderInfo, true)
                                                    val msg = Message()
                                                    msg.what = SDK_PAY_FLAG
                                                    msg.obj = result
                                                    halder.sendMessage(msg)
                                                }

                                                val payThread = Thread(runnable)
                                                payThread.start()
                                            }
                                        }

                                    })
                            } else {
                                // This is the same order-only request as the WeChat side's non-"0"
                                // branch, so the selected method makes no difference here.
                                OkGo.post<BaseBean>(Urls.baseUrl + Urls.QUICK_ORDER)
                                    .params("goods_id", intent.getStringExtra("id"))
                                    .params("number", 1)
                                    .params("aid", intent.getStringExtra("aid"))
                                    .execute(object : JsonCallBack<BaseBean?>(this@PayAty) {
                                        override fun onSuccess(response: com.lzy.okgo.model.Response<BaseBean?>?) {
                                            val bean = response?.body()
                                            if (bean != null && bean.code == 1) {
                                                MyUtils.toast("购买成功")
                                                finish()
                                            } else {
                                                MyUtils.toast(bean?.msg)
                                            }
                                        }
                                    })
                            }
                    }

                    // et 5 derives both parameters from the int "pp" extra. pp 1 gives type 0 and
                    // people 1; pp 4 gives type 1 and people 4. If pp is missing, the two defaults
                    // differ: type becomes 0 while people becomes 5.
                    5 -> when (payType) {
                        1 -> //微信支付
                            OkGo.post<WxPayBean>(Urls.baseUrl + Urls.PAY_JIEPAN)
                                .params("pay_type", payType)
                                .params("type", if (intent.getIntExtra("pp", 1) == 1) 0 else 1)
                                .params("people", intent.getIntExtra("pp", 5))
                                .execute(object : JsonCallBack<WxPayBean?>(this@PayAty) {
                                    override fun onSuccess(response: com.lzy.okgo.model.Response<WxPayBean?>?) {
                                        val bean = response?.body()
                                        if (bean!!.code == 1) {
                                            // share_url is stored only when the response contains
                                            // it. handJiePanPay reads it later for
                                            // JiePanTuanGouEvent.
                                            if (bean.data.share_url != null) {
                                                shareUrl = bean.data.share_url
                                            }
                                            val data2 = bean.data
                                            val req = PayReq()
                                            req.appId = data2.appid
                                            req.partnerId = data2.partnerid
                                            req.prepayId = data2.prepayid
                                            req.nonceStr = data2.noncestr
                                            req.timeStamp = data2.timestamp.toString()
                                            req.packageValue = data2.packageX
                                            req.sign = data2.sign
                                            LogUtil.log("-----------------"+intent.getIntExtra("pp",1))
                                            // pp 1 is tagged as the single-person payment, and any
                                            // other pp as the group payment. The log line above
                                            // prints the same pp value.
                                            if(intent.getIntExtra("pp", 1)==1){
                                                req.extData = "解盘单人"
                                            }else{
                                                req.extData = "解盘团购"
                                            }
                                            // The outcome arrives later through EventBus. The
                                            // JiePanDanRenEvent and JiePanTuanGouEvent handlers
                                            // open the matching result screens.
                                            api!!.sendReq(req)
                                        }
                                    }
                                })
                        2 -> //支付宝
                            OkGo.post<AliPayBean>(Urls.baseUrl + Urls.PAY_JIEPAN)
                                .params("pay_type", payType)
                                .params("type", if (intent.getIntExtra("pp", 1) == 1) 0 else 1)
                                .params("people", intent.getIntExtra("pp", 5))
                                .execute(object : JsonCallBack<AliPayBean?>(this@PayAty) {
                                    override fun onSuccess(response: com.lzy.okgo.model.Response<AliPayBean?>?) {
                                        val bean = response?.body()
                                        if (bean!!.code == 1) {
                                            val orderInfo = bean.data.pay_data
                                            LogUtil.logi(orderInfo)
                                            // shareUrl is set before the thread starts, so the
                                            // runnable can choose arg1 from it.
                                            if (bean.data.share_url != null) {
                                                shareUrl = bean.data.share_url
                                            }
                                            val runnable = Runnable {
                                                val alipay = PayTask(this@PayAty)
                                                val result = alipay.payV2(orderInfo, true)

                                                val msg = Message()
                                                msg.what = SDK_PAY_FLAG
                                                msg.obj = result
                                                // arg1 selects halder's branch. A share link gives
                                                // 100, which leads to JiePanPayResultAty; no link
                                                // gives 200, which falls into the general branch the
                                                // same way arg1 0 does. Example: a response without
                                                // share_url leaves shareUrl as "", so arg1 is 200.
                                                if(shareUrl == ""){
                                                    msg.arg1=200
                                                }else {
                                                    msg.arg1 = 100
                                                }
                                                halder.sendMessage(msg)
                                            }

                                            val payThread = Thread(runnable)
                                            payThread.start()
                                        }
                                    }

                                })
                    }
                }
            }
        })
    }

    /**
     * 监测支付结果
     */
    @SuppressLint("HandlerLeak")
    private val halder = object : Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        // For an activity field, that is the main thread, so starting activities and finishing
        // here is allowed.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The cast is unchecked. Every Message sent to this Handler carries the Map returned
            // by payV2.
            val result = msg!!.obj as Map<String, String>
            // Only resultStatus "9000" counts as success in the branches below. A null or any
            // other status falls to their failure handling.
            val status = result["resultStatus"]
            val ss =  result["sub_msg"]
            LogUtil.logi("结果----"+ss)
            // arg1 100 comes only from the et 5 Alipay path with a share link. On success it opens
            // JiePanPayResultAty with that link. Any other status does nothing, so the screen
            // stays open.
            if (msg.arg1 == 100) {
                //解盘
                if (status.equals("9000")) {
                    MyUtils.toast("支付成功")
                    val intent = Intent(this@PayAty, JiePanPayResultAty::class.java)
                    intent.putExtra("type", "1")
                    intent.putExtra("url", shareUrl)
                    startActivity(intent)
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                // Every other message, including arg1 0 from branches that never set it, opens
                // PaySuccessAty and finishes. It sends type "1" on success and "2" otherwise, and
                // only success sets RESULT_OK.
                if(status.equals("9000")) {//支付成功
                    MyUtils.toast("支付成功")
                    setResult(RESULT_OK)
                    val intent = Intent(this@PayAty, PaySuccessAty::class.java)
                    intent.putExtra("type", "1")
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@PayAty, PaySuccessAty::class.java)
                    intent.putExtra("type", "2")
                    startActivity(intent)
                    finish()
                }

            }

        }
    }

    /**
     * 课堂支付回调
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handlePay(event: ClassPayEvent) {
        // POSTING runs this on whichever thread posted the event. RESULT_OK is set before finish()
        // so the calling screen receives it.
        setResult(RESULT_OK)
        val intent = Intent(this, PaySuccessAty::class.java)
        intent.putExtra("type", "1")
        startActivity(intent)
        finish()
    }

    /**
     * 阅读支付成功redult
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handReadPay(event: ReadPayEvent) {
        // This gives the same success handling as handlePay, triggered by ReadPayEvent.
        setResult(RESULT_OK)
        val intent = Intent(this, PaySuccessAty::class.java)
        intent.putExtra("type", "1")
        startActivity(intent)
        finish()
    }

    /**
     * The three handJiePanPay overloads are told apart by parameter type, because EventBus
     * dispatches on the event class. This one sends the standard success screen.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handJiePanPay(event: JiePanPayEvent) {
        setResult(RESULT_OK)
        val intent = Intent(this, PaySuccessAty::class.java)
        intent.putExtra("type", "1")
        startActivity(intent)
        finish()
    }

    /**
     * Single-person case. setResult comes after startActivity here, which still works because it
     * runs before finish().
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handJiePanPay(event: JiePanDanRenEvent) {
        val intent = Intent(this, PaySuccessAty::class.java)
        intent.putExtra("type", "1")
        startActivity(intent)
        setResult(RESULT_OK)
        finish()
    }
    /**
     * Group-buy case. It opens JiePanPayResultAty with shareUrl as saved from the et 5 WeChat
     * response, which is empty if no share_url came back.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handJiePanPay(event: JiePanTuanGouEvent) {
        LogUtil.log("进入团购回调1")
        val intent = Intent(this, JiePanPayResultAty::class.java)
        intent.putExtra("type", "1")
        intent.putExtra("url", shareUrl)
        startActivity(intent)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 支付失败回调
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handPayFail(event: PayfailEvent) {
        // A failure sets no result; the outcome is shown by type "2" on PaySuccessAty.
        val intent = Intent(this, PaySuccessAty::class.java)
        // Type "2" is the same failure value halder sends to PaySuccessAty for a non-"9000" Alipay
        // status.
        intent.putExtra("type", "2")
        startActivity(intent)
        finish()
    }

}
