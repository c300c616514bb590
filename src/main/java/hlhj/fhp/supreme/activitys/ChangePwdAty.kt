/*
 * Lets a user reset a password by phone number and an SMS code. The SMS button posts the mobile
 * number; when the reply code is 1 it starts a countdown that the handler runs by re-posting
 * itself every second, which keeps the button locked until sec reaches 0. The commit button checks
 * that all four fields are filled and that the two passwords match, then posts the mobile number,
 * the captcha and the new password. Every reply that reaches onSuccess closes the screen, and only
 * a successful one stores the login state and the credentials through SPHelper.
 */
package hlhj.fhp.supreme.activitys

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper
import kotlinx.android.synthetic.main.activity_change_pwd_aty.*

class ChangePwdAty : BaseAty() {
    // Seconds left in the SMS countdown. The handler lowers it on each tick and sets it back to 60
    // when it reaches 0, so the next send starts a full countdown.
    private var sec = 60
    // Counts the SMS button down once per second, then resets it
    private val handler = object : android.os.Handler() {
        override fun handleMessage(msg: android.os.Message?) {
            super.handleMessage(msg)
            if (sec > 0) {
                btSendSMS.isClickable = false
                sec -= 1
                btSendSMS.text = "$sec s"
                // The one-second re-post keeps the loop going. Starting from 60, the button shows
                // 59 s down to 0 s over 60 ticks, and the next tick takes the else branch and
                // unlocks the button.
                this.sendEmptyMessageDelayed(1, 1000)
            } else {
                sec = 60
                btSendSMS.text = "验证码"
                btSendSMS.isClickable = true
            }
        }
    }

    override fun getContentId(): Int = R.layout.activity_change_pwd_aty

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btSendSMS.setOnClickListener {
            if (etPhone.text.length == 0) {
                MyUtils.toast("手机号不能为空")
            } else {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.SEND_SMS)
                        .params("mobile", etPhone.text.toString())
                        .execute(object : JsonCallBack<BaseBean>() {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                // Only code 1 starts the countdown. Any other code shows the
                                // server's msg and leaves the button clickable for another try.
                                if (response?.body()?.code == 1) handler.sendEmptyMessage(1) else MyUtils.toast(response?.body()?.msg)
                            }
                        })
            }
        }
        // The checks run in order and stop at the first one that fails, so each tap shows at most
        // one toast.
        btCommit.setOnClickListener {
            if (etPhone.text.length == 0) {
                MyUtils.toast("手机号不能为空")
            } else if (etYzm.text.length == 0) {
                MyUtils.toast("验证码不能为空")
            } else if (et_pwd.text.length == 0) {
                MyUtils.toast("密码不能为空")
            } else if (et_pwd2.text.length == 0) {
                MyUtils.toast("重复密码不能为空")
            } else if ((!et_pwd.text.toString().equals(et_pwd2.text.toString()))) {
                MyUtils.toast("两次输入的密码不一致")
            } else {
                val url = Urls.baseUrl.plus(Urls.CHANGE_PWD)
                OkGo.post<BaseBean>(url)
                        .params("mobile", etPhone.text.toString())
                        .params("captcha", etYzm.text.toString())
                        .params("user_pass", et_pwd.text.toString())
                        .execute(object : JsonCallBack<BaseBean>(this) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val body = response?.body()
                                if (body != null && body.code == 1) {
                                    MyUtils.toast("修改密码成功")
                                    // Marks the user as logged in, then saves the phone number and
                                    // the new password exactly as typed in the fields.
                                    SPHelper.saveLoginStatus(this@ChangePwdAty, true)
                                    SPHelper.saveUserInfo(this@ChangePwdAty, etPhone.text.toString(), et_pwd.text.toString())
                                    finish()
                                } else {
                                    // A failed reply also closes the screen, so retrying means
                                    // opening it again.
                                    MyUtils.toast("修改密码失败")
                                    finish()
                                }
                            }

                        })
            }
        }
    }
}
