/*
 * Lets the user pay a VIP charge with WeChat or Alipay, then opens PaySuccessAty with type "1" on
 * success or "2" otherwise, and closes. The intent supplies the displayed "money" and the "num"
 * sent as "member". The pay-type rows set payType, which starts at 2 (Alipay); 1 means WeChat.
 * Commit posts both choices to the same VIP_CHARGE endpoint. For WeChat the reply becomes a PayReq
 * sent through the IWXAPI, and the result arrives later as ChagePayEvent or PayfailEvent on the
 * EventBus. For Alipay, PayTask runs on a new thread and its result map goes back through halder.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message

import com.alipay.sdk.app.PayTask
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.AliPayBean
import hlhj.fhp.supreme.javabean.PayfailEvent
import hlhj.fhp.supreme.javabean.ChagePayEvent
import hlhj.fhp.supreme.javabean.WxPayBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_chage_vip_aty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChageVipAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_chage_vip_aty
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so the two @Subscribe methods only get WeChat
        // result events while this activity exists.
        EventBus.getDefault().register(this)
        tvPrice.text = intent.getStringExtra("money")
        num = intent.getStringExtra("num")
        // Must run before any commit, since the WeChat branch calls api.sendReq on this lateinit
        // field.
        api = WXAPIFactory.createWXAPI(this, Contents.WXAPPKEY)
        api.registerApp(Contents.WXAPPKEY)


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        loZfb.setOnClickListener {
            // The two rows act as radio buttons: each click sets payType and checks only its own
            // box.
            payType = 2
            cbZfb.isChecked = true
            cbWX.isChecked = false
        }
        loWx.setOnClickListener {
            payType = 1
            cbZfb.isChecked = false
            cbWX.isChecked = true
        }
        btCommit.setOnClickListener {
            when (payType) {
                1 -> {
                    //微信
                    OkGo.post<WxPayBean>(Urls.baseUrl + Urls.VIP_CHARGE)
                        .params("member", num)
                        .params("pay_type", payType)
                        .execute(
                            object : JsonCallBack<WxPayBean>(this) {
                                // Only code 1 starts WeChat payment. Other codes or a null body do
                                // nothing. The WeChat result comes back later as ChagePayEvent or
                                // PayfailEvent.
                                override fun onSuccess(response: Response<WxPayBean>?) {
                                    val body = response?.body()
                                    if (body != null)
                                        if (body.code == 1) {
                                            val data = body.data
                                            val req = PayReq()
                                            req.appId = data.appid
                                            req.partnerId = data.partnerid
                                            req.prepayId = data.prepayid
                                            req.nonceStr = data.noncestr
                                            // The server sends the timestamp as a number, but
                                            // PayReq takes it as a string.
                                            req.timeStamp = data.timestamp.toString()
                                            req.packageValue = data.packageX
                                            req.sign = data.sign
                                            req.extData = "充值"
                                            api.sendReq(req)
                                        }
                                }
                            }
                        )
                }
                2 -> {
                    //支付宝
                    OkGo.post<AliPayBean>(Urls.baseUrl + Urls.VIP_CHARGE)
                        .params("member", num)
                        .params("pay_type", payType)
                        .execute(object : JsonCallBack<AliPayBean>(this) {
                            override fun onSuccess(response: Response<AliPayBean>?) {
                                val body = response?.body()
                                if (body != null)
                                    // Only code 1 starts Alipay; any other code or a null body
                                    // ends silently.
                                    if (body.code == 1) {
                                        val s = body.data.pay_data
                                        // payV2 waits for the Alipay result, so it is called on a
                                        // fresh thread rather than the UI thread, and the result
                                        // is passed back by message.
                                        val runnable = Runnable {
                                            // 构造PayTask 对象
                                            val alipay = PayTask(this@ChageVipAty)
                                            // 调用支付接口，获取支付结果
                                            val result = alipay.payV2(s, true)
                                            val msg = Message()
                                            // handleMessage never checks what, so SDK_PAY_FLAG
                                            // only labels the message.
                                            msg.what = SDK_PAY_FLAG
                                            msg.obj = result
                                            halder.sendMessage(msg)
                                        }
                                        val t = Thread(runnable)
                                        t.start()
                                    }
                            }
                        })
                }
            }
        }
    }

    val SDK_PAY_FLAG = 2
    private var payType = 2 //默认2支付宝 1为微信

    var num = "1"
    lateinit var api: IWXAPI//微信api


    @SuppressLint("HandlerLeak")
    private val halder = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The cast is unchecked; it holds because payV2's map is the only obj ever sent to
            // this handler.
            val result: Map<String, String> = msg!!.obj as Map<String, String>
            val status = result["resultStatus"]
            val ss = result["sub_msg"]
            LogUtil.logi("结果----$ss")
            // Only resultStatus "9000" counts as success. Every other status, including a missing
            // one (null), goes to the failure screen with type "2".
            when (status) {
                "9000" -> {
                    MyUtils.toast("支付成功")
                    // Lets the activity that started this one see RESULT_OK once it finishes.
                    setResult(RESULT_OK)
                    val intent = Intent(this@ChageVipAty, PaySuccessAty::class.java)
                    intent.putExtra("type", "1")
                    startActivity(intent)
                    finish()

                }
                else -> {
                    val intent = Intent(this@ChageVipAty, PaySuccessAty::class.java)
                    intent.putExtra("type", "2")
                    startActivity(intent)
                    finish()

                }

            }
            finish()
        }
    }

    private var money: String? = null
    private var id_2: Int = 0
    private var payMoeny: Int = 0
    private var type: Int = 0

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handReadPay(event: ChagePayEvent) {
        setResult(RESULT_OK)

        val intent = Intent(this@ChageVipAty, PaySuccessAty::class.java)
        intent.putExtra("type", "1")
        startActivity(intent)
        finish()

    }

    //支付取消 2
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handPayFail(event: PayfailEvent) {
        // The caller gets RESULT_OK for a failed or cancelled WeChat payment too; only the "type"
        // extra sent to PaySuccessAty tells the outcomes apart.
        setResult(RESULT_OK)

        val intent = Intent(this@ChageVipAty, PaySuccessAty::class.java)
        intent.putExtra("type", "2")
        startActivity(intent)
        finish()


    }
}
