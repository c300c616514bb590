/*
 * Lets the user change their nickname. The stored user's current nickname is shown as a hint, any
 * non-empty entry is posted to CHANGEINFO, and the screen closes when the server answers with code
 * 1.
 */
package hlhj.fhp.supreme.activitys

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

import kotlinx.android.synthetic.main.activity_change_nick_aty.*

class ChangeNickAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_change_nick_aty
    }

    override fun initView() {
        // The as cast throws if SPHelper returns null or another type, so this screen expects a
        // stored user.
        userInfo = SPHelper.getUser(this) as UserInfoBean.DataBean
        etNick.hint = userInfo.user_nickname
    }

    private lateinit var userInfo: UserInfoBean.DataBean
    override fun initListener() {
        btCommit.setOnClickListener {
            // Only an empty field is rejected; spaces alone still pass and are sent.
            if (etNick.text.toString().isEmpty()) {
                MyUtils.toast("请修改您的昵称")
            } else {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.CHANGEINFO)
                    .params("user_nickname", etNick.text.toString())
                    .execute(object : JsonCallBack<BaseBean>(this) {
                        override fun onSuccess(response: Response<BaseBean>?) {
                            val body = response?.body()
                            if (body != null)
                                // Any code other than 1 keeps the screen open with no message. The
                                // stored user in SPHelper is not updated here.
                                if (body.code == 1) {
                                    MyUtils.toast("修改成功")
                                    finish()
                                }
                        }
                    })
            }

        }
        btExit.setOnClickListener { finish() }
    }
}
