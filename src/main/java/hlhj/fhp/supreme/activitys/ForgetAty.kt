/*
 * Resets a forgotten password in two steps: request an SMS code for the phone number, then post
 * the number, code and new password. A successful SMS request starts a countdown driven by the
 * handler, which ticks once a second and keeps the SMS button disabled until it runs out. The
 * counter sec is shared between the send callback and the handler, and is put back to 60 at the
 * end so the next request starts fresh.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class ForgetAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_forget_aty

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btSms).setOnClickListener {
            // Only the length is checked, so any 11 characters pass.
            if(findViewById<EditText>(R.id.etPhone).text.toString().length == 11){
                LogUtil.log("点击了！！正确")
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.SEND_SMS)
                    .params("mobile" , findViewById<EditText>(R.id.etPhone).text.toString())
                    .execute(object :JsonCallBack<BaseBean>(){
                        override fun onSuccess(response: Response<BaseBean>?) {
                            var bean = response?.body()
                            if(bean != null && bean?.code == 1) {
                                /**
                                 * 开始倒计时
                                 */
                                MyUtils.toast("发送成功")
                                findViewById<TextView>(R.id.btSms).text = sec.toString() + " s"
                                findViewById<TextView>(R.id.btSms).setClickable(false)
                                // The first message goes out at once, so 60 s is replaced by 59 s
                                // almost immediately, and later ticks are 1000 ms apart.
                                handler.sendEmptyMessage(1)
                            }
                        }
                    })
            }
            else{
                MyUtils.toast("手机号不正确")
            }
        }
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            if(findViewById<EditText>(R.id.etPhone).text.toString().length != 0 && findViewById<EditText>(R.id.etPwd).text.toString().length != 0
                && findViewById<EditText>(R.id.etYzm).text.toString().length != 0
            ) {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.FORGET)
                    .params("mobile", findViewById<EditText>(R.id.etPhone).text.toString())
                    .params("captcha", findViewById<EditText>(R.id.etYzm).text.toString())
                    .params("user_pass", findViewById<EditText>(R.id.etPwd).text.toString())
                    .execute(object : JsonCallBack<BaseBean>() {
                        override fun onSuccess(response: Response<BaseBean>?) {
                            var bean = response?.body()
                            // The server's msg is shown whether or not the reset worked, and only
                            // code 1 closes the screen.
                            MyUtils.toast(bean?.msg)
                            if (bean != null && bean?.code == 1) {
                                finish()
                            }
                        }
                    })
            }
            else{
                // Reports only the first empty field, checked in the order phone, code, password.
                if(findViewById<EditText>(R.id.etPhone).text.length == 0){
                    MyUtils.toast("请填写手机号")
                }
                else if(findViewById<EditText>(R.id.etYzm).text.length == 0){
                    MyUtils.toast("请填写验证码")
                }
                else if(findViewById<EditText>(R.id.etPwd).text.length == 0){
                    MyUtils.toast("请填写密码")
                }
            }
        }
    }
    /**
     * Seconds left, which the button shows followed by s.
     */
    var sec = 60

    /**
     * 验证码倒计时
     */
    @SuppressLint("HandlerLeak")
    public open val handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // From 60 the handler counts 59 down to 0, each step reposting itself. The
            // message after the one that shows 0 s resets the text, re-enables the button and
            // posts nothing further.
            if(sec > 0){
                sec--
                findViewById<TextView>(R.id.btSms).text = sec.toString() + " s"
                sendEmptyMessageDelayed(1 , 1000)
            }
            else{
                sec = 60
                findViewById<TextView>(R.id.btSms).text = "验证码"
                findViewById<TextView>(R.id.btSms).setClickable(true)
            }
        }
    }
}
