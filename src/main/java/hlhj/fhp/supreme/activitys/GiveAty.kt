/*
 * Takes a reward payment for the amount, id and reward type passed in by intent, and lets the user
 * pick Alipay or WeChat before submitting. Submitting posts to the GIVE endpoint and passes the
 * returned order data to the chosen SDK. The Alipay result comes back from a worker thread through
 * the halder Handler, while the WeChat result arrives later as an EventBus event. Every outcome
 * opens PaySuccessAty with type "1" for success or "2" for failure and closes this screen.
 */
package hlhj.fhp.supreme.activitys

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
import hlhj.fhp.supreme.javabean.PayfailEvent
import hlhj.fhp.supreme.javabean.DaShangPayEvent
import hlhj.fhp.supreme.javabean.WxPayBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_give_aty.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiveAty: BaseAty() {


    /**
     * Created and registered with Contents.WXAPPKEY in initView, so the WeChat branch of btCommit
     * depends on initView having run first.
     */
    private lateinit var api: IWXAPI
    private var payMoeny="0"
    /**
     * 1 selects Alipay and 2 selects WeChat; the loZfb and loWx rows switch it and keep only one
     * of the two checkboxes ticked.
     */
    var payType=1
    /**
     * Read from the "et" extra and sent unchanged as reward_type.
     */
    private var type="0"
    private var id=0

    override fun getContentId(): Int = R.layout.activity_give_aty

    override fun initView() {
        // Registered here and unregistered in onDestroy, so the DaShangPayEvent and PayfailEvent
        // handlers below only fire while this screen exists.
        EventBus.getDefault().register(this)

        api = WXAPIFactory.createWXAPI(this,Contents.WXAPPKEY)
        api .registerApp(Contents.WXAPPKEY)
        type=intent.getStringExtra("et")
        payMoeny= intent.getStringExtra("moeny")
        id=intent.getIntExtra("id",0)

        // With a "moeny" extra of "10", the label reads " ￥10".
        tvNum.text =" ￥"+payMoeny

    }

    override fun onDestroy() {
        super.onDestroy()
         EventBus.getDefault().unregister(this)
    }

    /**
     * Tag set on the Alipay result Message in payV2.
     */
    val SDK_PAY_FLAG=2
    override fun initListener() {

        btExit.setOnClickListener {

            finish()
        }

        loZfb.setOnClickListener {
            payType=1
            cbZfb.isChecked=true
            cbWX.isChecked=false
        }
        loWx.setOnClickListener {

            payType=2
            cbZfb.isChecked=false
            cbWX.isChecked=true
        }

        btCommit.setOnClickListener {

            // The server's pay_type codes are the reverse of payType here: payType 1 posts
            // pay_type 2, and payType 2 posts pay_type 1.
            when(payType){
                1->{//支付宝
                        OkGo.post<AliPayBean>(Urls.baseUrl+Urls.GIVE)

                                .params("id", id)
                                .params("pay_type",  2)
                                .params("money", payMoeny)
                                .params("reward_type",type)
                                .execute(object :JsonCallBack<AliPayBean>(this@GiveAty){
                                    override fun onSuccess(response: Response<AliPayBean>?) {
                                         val bean = response?.body()
                                        // Only a code of 1 goes on to the SDK; any other code or a
                                        // null body leaves the screen as it is.
                                        if (bean?.code==1){

                                            // pay_data is the order string, passed whole to
                                            // PayTask.payV2.
                                            val s = bean.data.pay_data
                                            payV2(s)
                                        }
                                    }
                                })
                    }
                2->{
                            OkGo.post<WxPayBean>(Urls.baseUrl+Urls.GIVE)
                                    .params("id", id)
                                    .params("pay_type",  1)
                                    .params("money", payMoeny)
                                    .params("reward_type",type)
                                    .execute(object :JsonCallBack<WxPayBean>(this@GiveAty){
                                        override fun onSuccess(response: Response<WxPayBean>?) {
                                            val bean = response?.body()
                                            if (bean?.code==1){

                                                // Each PayReq field is copied from the server
                                                // response; timestamp is converted to a String
                                                // because PayReq holds it as one.
                                                val data = bean.data
                                                val req = PayReq()
                                                req.appId = data.appid
                                                req.partnerId =data.partnerid
                                                req.prepayId = data.prepayid
                                                req.nonceStr = data.noncestr
                                                req.timeStamp = data.timestamp.toString()
                                                req.packageValue = data.packageX
                                                req.sign = data.sign
                                                req.extData = "打赏"
                                                // The WeChat result does not come back to this
                                                // activity directly; it arrives later as
                                                // DaShangPayEvent or PayfailEvent.
                                                api!!.sendReq(req)
                                            }

                                        }
                                    })
                        }
            }

        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map is posted to halder, which handles it on the main thread.
     */
    private fun payV2(s:String) {
        val runnable = Runnable {

            val alipay = PayTask(this@GiveAty)

            val result=alipay.payV2(s,true)


            val msg= Message()
            msg.what=SDK_PAY_FLAG
            msg.obj=result

             halder.sendMessage(msg)
        }


        var t= Thread(runnable)
        t.start()
    }

    /**
     * Built while the activity is constructed, so it is bound to the main looper, and its
     * handleMessage can touch views and start activities.
     */
    private val halder= object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            val result= msg!!.obj as Map<String,String>
            // Only resultStatus "9000" takes the success path with a toast and RESULT_OK; any
            // other value, including a missing key, opens PaySuccessAty with type "2".
            val  status=result["resultStatus"]
            val ss =result["sub_msg"]
            LogUtil.logi("结果----"+ss)
            if (status=="9000"){
                MyUtils.toast("支付成功")

                setResult(Activity.RESULT_OK)

                val intent = Intent(this@GiveAty, PaySuccessAty::class.java)
                intent.putExtra("type","1")
                startActivity(intent)
                finish()
            }else{
                val intent = Intent(this@GiveAty, PaySuccessAty::class.java)
                intent.putExtra("type","2")
                startActivity(intent)
                finish()
            }

            finish()
        }
    }

    /**
     * POSTING runs on the thread that posts the event, so startActivity and finish run on whatever
     * thread sends DaShangPayEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handReadPay(event:DaShangPayEvent){
        setResult(Activity.RESULT_OK)
        val intent = Intent(this@GiveAty, PaySuccessAty::class.java)
        intent.putExtra("type","1")
        startActivity(intent)
        finish()
    }

    /**
     * Same as handReadPay except that type "2" marks the payment as failed; RESULT_OK is still
     * set.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handPayFail(event:PayfailEvent){
        setResult(Activity.RESULT_OK)
        val intent = Intent(this@GiveAty, PaySuccessAty::class.java)
        intent.putExtra("type","2")
        startActivity(intent)
        finish()
    }



}
