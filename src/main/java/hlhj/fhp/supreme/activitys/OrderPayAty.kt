/*
 * Lets the user pay one order, taken from the "order" extra, by WeChat or Alipay, with the choice
 * kept in payType. Commit posts order_sn and pay_type to the same ORDER_PAY endpoint. For WeChat,
 * the returned fields fill a PayReq sent through the IWXAPI built in initView. For Alipay,
 * pay_data goes to PayTask on a worker thread, and its result map comes back to the main thread
 * through halder. Every outcome opens PaySuccessAty with type "1" or "2", sets RESULT_OK and
 * finishes; CartPayBean and PayfailEvent on the EventBus do the same.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.app.Activity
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
import hlhj.fhp.supreme.javabean.CartPayBean
import hlhj.fhp.supreme.javabean.PayfailEvent
import hlhj.fhp.supreme.javabean.WxPayBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_order_pay_aty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderPayAty : BaseAty() {
    /**
     * Any value other than 1 or 2 matches no branch in the commit listener, so no request is sent.
     */
    private var payType = 2//支付方式 1微信 2支付宝
    /**
     * Set in initView and sent as order_sn; the two pay branches differ only in pay_type.
     */
    private var orderSign = "";
    /**
     * The WeChat branch uses this, so initView must run before that branch can work.
     */
    private lateinit var api: IWXAPI
    /**
     * Used only for the price label.
     */
    private var money: String = ""

    @SuppressLint("HandlerLeak")
    val halder: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            // msg.what is not checked, so every message is cast to the Alipay result map.
            val rawResult = msg!!.obj as Map<String, String>
            var resultStatus = rawResult.get("resultStatus")
            val msg1 = rawResult.get("sub_msg")
            LogUtil.logi("结果----$msg1")
            // Only the exact string "9000" counts as success; a missing key gives null and takes
            // the failure branch.
            if (resultStatus == "9000") {
                MyUtils.toast("支付成功")
                setResult(Activity.RESULT_OK)
                var intent = Intent(this@OrderPayAty, PaySuccessAty::class.java)
                intent.putExtra("type", "1");
                startActivity(intent)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                var intent = Intent(this@OrderPayAty, PaySuccessAty::class.java)
                intent.putExtra("type", "2");
                startActivity(intent)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
     /**
      * Set as msg.what for the Alipay result but never read by halder.
      */
     val SDK_PAY_FLAG = 1

    override fun getContentId(): Int {
        return R.layout.activity_order_pay_aty
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Both extras must be present: a null stored into these non-null String fields throws
        // here.
        orderSign = intent.getStringExtra("order")
        money = intent.getStringExtra("money")
        tvPrice.text = "￥ " + money
        // The same app key is used to create and register the API before any PayReq is sent.
        api = WXAPIFactory.createWXAPI(this, Contents.WXAPPKEY)
        api.registerApp(Contents.WXAPPKEY)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initView so the bus drops this instance.
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        // These row listeners keep the two checkboxes exclusive and in step with payType.
        loZfb.setOnClickListener {
            payType = 2//支付方式 1微信 2支付宝
            cbZfb.isChecked = true
            cbWX.isChecked = false
        }
        loWx.setOnClickListener {
            payType = 1//支付方式 1微信 2支付宝
            cbZfb.isChecked = false
            cbWX.isChecked = true

        }
        btCommit.setOnClickListener {
            when (payType) {
                1 -> {
                    OkGo.post<WxPayBean>(Urls.baseUrl + Urls.ORDER_PAY)
                        .params("order_sn", orderSign)
                        .params("pay_type", 1)
                        .execute(object : JsonCallBack<WxPayBean>(this) {

                            override fun onSuccess(response: Response<WxPayBean>?) {
                                val body: WxPayBean? = response?.body()
                                if (body?.code == 1) {
                                    // The PayReq is built and sent on the UI thread.
                                    runOnUiThread(Runnable {
                                        val data = body?.data
                                        val req = PayReq()
                                        // The !! throws if the server returns code 1 with no data.
                                        req.appId = data!!.appid
                                        req.partnerId = data.partnerid
                                        req.prepayId = data.prepayid
                                        req.nonceStr = data.noncestr
                                        // PayReq takes the timestamp as a string.
                                        req.timeStamp = data.timestamp.toString()
                                        req.packageValue = data.packageX
                                        req.sign = data.sign
                                        req.extData = "购物车支付"
                                        // sendReq only hands the request to WeChat; this class
                                        // sees the outcome only through the two bus events below.
                                        api.sendReq(req)
                                    })
                                } else {
                                    // A code other than 1 shows the server's msg as a toast.
                                    MyUtils.toast(body?.msg)
                                }
                            }
                        })
                }
                2 -> {
                    OkGo.post<AliPayBean>(Urls.baseUrl + Urls.ORDER_PAY)
                        .params("order_sn", orderSign)
                        .params("pay_type", 2)
                        .execute(object : JsonCallBack<AliPayBean>(this@OrderPayAty) {

                            override fun onSuccess(response: Response<AliPayBean>?) {
                                val body: AliPayBean? = response?.body()
                                // In this branch, a code other than 1 shows nothing.
                                if (body?.code == 1) {
                                    val orderInfo: String = body!!.data.pay_data
                                    LogUtil.logi(orderInfo)
                                    val runnable = Runnable {
                                        val alipay = PayTask(this@OrderPayAty)
                                        // payV2 blocks until the Alipay flow returns. Its map goes
                                        // through halder because this worker thread must not touch
                                        // views.
                                        val result = alipay.payV2(orderInfo, true) as Map<String, String>
                                        val msg = Message()
                                        msg.what = SDK_PAY_FLAG
                                        msg.obj = result
                                        halder.sendMessage(msg)
                                    }
                                    // 必须异步调用
                                    val payThread = Thread(runnable)
                                    payThread.start()
                                }
                            }

                        })
                }
            }
        }
    }

    /**
     * POSTING runs on the thread that posted the event, so these UI calls need the poster to be on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handCart(event: CartPayBean) {
        setResult(Activity.RESULT_OK)

        var intent = Intent(this@OrderPayAty, PaySuccessAty::class.java)
        intent.putExtra("type", "1");
        startActivity(intent)

        setResult(Activity.RESULT_OK)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handPayFail(event: PayfailEvent) {
        setResult(Activity.RESULT_OK)
        var intent = Intent(this@OrderPayAty, PaySuccessAty::class.java)
        intent.putExtra("type", "2");
        startActivity(intent)
        finish()
    }


}
