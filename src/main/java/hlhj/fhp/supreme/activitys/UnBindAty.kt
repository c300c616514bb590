/*
 * Lets the user request an SMS code for the mobile number of the user stored through SPHelper,
 * then submit that code to the unbind endpoint and close on success. The SMS click reads user,
 * which is only set in initView. A successful send starts a countdown: the handler lowers sec once
 * a second and shows it on btSms, then resets sec and re-enables the button at zero. onDestroy
 * removes pending countdown messages.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper
import kotlinx.android.synthetic.main.activity_un_bind_aty.*

class UnBindAty : BaseAty() {
    private lateinit var user: UserInfoBean.DataBean
    // Seconds left on the SMS countdown: 60 while idle, lowered to 0 by the handler, then set back
    // to 60.
    var sec = 60
    override fun getContentId(): Int {
        return R.layout.activity_un_bind_aty
    }

    override fun initView() {
        // The `as` cast throws if the stored object is not a UserInfoBean.DataBean, including when
        // it is null, because the target type is non-null.
        user = SPHelper.getUser(this) as UserInfoBean.DataBean
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        btSms.setOnClickListener {
            OkGo.post<BaseBean>(Urls.baseUrl + Urls.SEND_SMS).params("mobile", user.mobile).execute(object : JsonCallBack<BaseBean>() {
                override fun onSuccess(response: Response<BaseBean>?) {
                    val bean = response?.body()
                    // Only code 1 counts as a successful send; any other code or an empty body
                    // leaves the button usable and starts no countdown.
                    if (bean != null && bean.code == 1) {
                        MyUtils.toast("发送成功")
                        //60秒定时器
                        btSms.text = "$sec s"
                        // Disabling the button keeps a second send from starting a second
                        // countdown. The first message is handled at once, so "60 s" is replaced
                        // by "59 s" almost immediately.
                        btSms.isClickable = false
                        handler.sendEmptyMessage(1)
                    }
                }
            })
        }

        btCommit.setOnClickListener {
            // An empty code is rejected before any request, and the listener returns early.
            if (etYzm.text.isEmpty()) {
                MyUtils.toast("请输入验证码")
                return@setOnClickListener
            }
            // The "type" intent extra is passed unchanged, and the captcha is the trimmed-free
            // text from etYzm.
            OkGo.post<BaseBean>(Urls.baseUrl + Urls.UNBIND).params("type", intent.getStringExtra("type")).params("captcha", etYzm.text.toString()).execute(object : JsonCallBack<BaseBean>(this) {
                override fun onSuccess(response: Response<BaseBean>?) {
                    val bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        MyUtils.toast("解除绑定成功")
                        finish()
                    }
                }
            })
        }
    }

    private var etStr = "1"

    // Each what=1 message lowers sec and schedules the next one a second later while sec > 0.
    // Starting from 60, the 60th message brings it to 0, and the 61st restores the text, sec and
    // clickability.
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (sec > 0) {
                sec--
                btSms?.text = "$sec s"
                sendEmptyMessageDelayed(1, 1000)
            } else {
                sec = 60
                btSms?.text = "验证码"
                btSms?.isClickable = true
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued what=1 messages stops the countdown from touching btSms after the screen
        // is gone.
        handler.removeMessages(1)
    }
}
