/*
 * Registration screen that gathers phone, name, password, SMS code, region and interest tags and
 * posts them to the registration endpoint. Setup fetches the interest types and builds a drop-down
 * popup, whose picks return through onClick; the region popup returns names and ids through
 * onResult, stored in cid, pid and aid for the submit. The SMS button posts the phone number and,
 * on success, starts a countdown driven by the handler re-posting message 1 to itself. The "et"
 * extra chooses the flow: "1" registers and closes, while "2" also sends the openid and type
 * extras and opens MainActivity.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.WindowManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.MainActivity
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.CityPop
import hlhj.fhp.supreme.customview.RegisTypePop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.RegisBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import kotlinx.android.synthetic.main.activity_regis_student_aty.*

class RegisStudentAty : BaseAty(), CityPop.OnResult, RegisTypePop.OnRegisTypeClickListener {
    // Region ids from the city popup, empty until onResult runs; at submit they go out as
    // province_id, city_id and area_id in that order.
    var cid = ""
    var pid = ""
    var aid = ""
    // Seconds left on the SMS countdown; the handler puts it back to 60 after reaching zero so the
    // next send starts from a full count.
    var sec = 60
    private val datas = ArrayList<String>()
    // Flow mode, "1" until initView overwrites it from the "et" extra; "2" changes the title and
    // the submit variant.
    var etStr = "1"
    override fun getContentId(): Int = R.layout.activity_regis_student_aty
    // Assigned only in the PHONE success callback when code is 1; the btType listener reads it.
    private lateinit var typePop: RegisTypePop
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    // Each message is one tick: while sec is above zero it decrements, shows the value and
    // schedules the next tick a second later. From 60, ticks run down to "0 s", and the tick after
    // that finds zero and restores the label and clickability, so the button is locked for about a
    // minute.
    internal var handler: android.os.Handler = @SuppressLint("HandlerLeak")
    object : android.os.Handler() {
        //更新验证码
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (sec > 0) {
                sec--
                btSms.text = sec.toString() + " s"
                sendEmptyMessageDelayed(1, 1000)
            } else {
                sec = 60
                btSms.text = "验证码"
                btSms.isClickable = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the countdown stops touching btSms once the screen is gone.
        handler.removeMessages(1)
    }

    override fun initView() {
        getType()
        // Read before any request, so the title and the later submit branch agree on the mode.
        etStr = intent.getStringExtra("et")
        if (etStr == "2") {
            tvTittle.text = "绑定手机"
        }
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "type")
                .execute(object : JsonCallBack<PhoneBean>(this) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val results = response?.body()
                        if (results != null && results.code == 1) {
                            // The popup is built from the server's type list, so its entries
                            // depend entirely on this response.
                            typePop = RegisTypePop(this@RegisStudentAty, results.data.type as ArrayList<String>, this@RegisStudentAty)
                        }
                    }
                })
    }

    private fun getType() {
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "type")
                .execute(object : JsonCallBack<PhoneBean>(this) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val results = response?.body()
                        if (results != null && results.code == 1) {
                        }
                    }
                })
    }

    override fun initListener() {
        btRule.setOnClickListener {
            val intent = Intent(this@RegisStudentAty, RuleAty::class.java)
            startActivity(intent)
        }
        btExit.setOnClickListener {
            finish()
        }
        btChoose.setOnClickListener {

            val popup = CityPop(this@RegisStudentAty,this@RegisStudentAty)
            popup.showAtLocation(father, Gravity.BOTTOM, 0, 0)
        }
        // The only check is an 11-character length. The countdown starts only when the server
        // answers with code 1, so after a failed send the button stays clickable.
        btSms.setOnClickListener {
            LogUtil.log("点击了！！")
            //validate
            if (etPhone.text.toString().length != 11) {
                LogUtil.log("点击了！！不正确")
                MyUtils.toast("手机号码格式不正确！")
            } else {
                LogUtil.log("点击了！！正确")
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.SEND_SMS)
                        .params("mobile", etPhone.text.toString())
                        .execute(object : JsonCallBack<BaseBean>() {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val results = response?.body()
                                if (results != null && results.code == 1) {
                                    MyUtils.toast("发送成功")
                                    // Shows the starting count, for example "60 s", before the
                                    // first tick replaces it, and blocks further taps until the
                                    // handler re-enables the button.
                                    btSms.text = "$sec s"
                                    btSms.isClickable = false
                                    handler.sendEmptyMessage(1)
                                }
                            }
                        })

            }
        }
        btCommit.setOnClickListener {
                // The agreement checkbox is checked first, then the six required fields; the
                // invitation code etYqm is optional and is sent even when empty.
                if (btCheck.isChecked) {
                    //validate
                    if (etPhone.text.isNotEmpty() && etName.text.isNotEmpty() && etPwd.text.isNotEmpty() &&
                            etYzm.text.isNotEmpty() && etCity.text.isNotEmpty() && etHobby.text.isNotEmpty()) {
                        // Only "1" and "2" send a request; any other mode leaves the tap without
                        // effect.
                        when (etStr) {
                            "1" -> {
                                OkGo.post<RegisBean>(Urls.baseUrl + Urls.REGIS)
                                        .params("mobile", etPhone.text.toString())
                                        .params("name", etName.text.toString())
                                        .params("user_pass", etPwd.text.toString())//密码
                                        .params("captcha", etYzm.text.toString())//验证码
                                        .params("province_id", cid)//省id
                                        .params("city_id", pid)//市id
                                        .params("area_id", aid)//区id
                                        .params("friend_code", etYqm.text.toString())//邀请码
                                        .params("like_type", etHobby.text.toString())//兴趣：动漫-科学
                                        .execute(object : JsonCallBack<RegisBean>() {
                                            override fun onSuccess(response: Response<RegisBean>?) {
                                                val results = response?.body()
                                                if (results != null && results.code == 1) {
                                                    // The token is saved before finishing, so the screen
                                                    // that follows can read it.
                                                    SPHelper.saveToken(this@RegisStudentAty, results.data.token)
                                                    this@RegisStudentAty.finish()
                                                    MyUtils.toast("注册成功")
                                                } else {
                                                    MyUtils.toast(results?.msg)
                                                }
                                            }
                                        })

                            }
                            "2" -> {
                                OkGo.post<RegisBean>(Urls.baseUrl + Urls.REGIS)
                                        .params("mobile", etPhone.text.toString())
                                        .params("name", etName.text.toString())
                                        .params("user_pass", etPwd.text.toString())//密码
                                        .params("captcha", etYzm.text.toString())//验证码
                                        .params("province_id", cid)//省id
                                        .params("city_id", pid)//市id
                                        .params("area_id", aid)//区id

                                        .params("like_type", etHobby.text.toString())//兴趣：动漫-科学
                                        .params("openid", intent.getStringExtra("openid"))//openid
                                        .params("friend_code", etYqm.text.toString())//邀请码
                                        .params("type", intent.getStringExtra("type"))
                                        .execute(object : JsonCallBack<RegisBean>() {
                                            override fun onSuccess(response: Response<RegisBean>?) {
                                                val results = response?.body()
                                                if (results != null && results.code == 1) {
                                                    SPHelper.saveToken(this@RegisStudentAty, results.data.token)
                                                    // Unlike mode "1", this branch opens MainActivity
                                                    // before closing itself.
                                                    startActivity(Intent(this@RegisStudentAty,MainActivity::class.java))
                                                    this@RegisStudentAty.finish()
                                                    MyUtils.toast("注册成功")
                                                } else {
                                                    MyUtils.toast(results?.msg)
                                                }
                                            }
                                        })
                            }
                        }


                    } else {
                        // Only the first empty field, in form order, is reported, so the user
                        // fixes fields one at a time.
                        if (etPhone.text.isEmpty()) {
                            MyUtils.toast("手机号未填写")
                        } else if (etName.text.toString().isEmpty()) {
                            MyUtils.toast("姓名未填写")
                        } else if (etPwd.text.toString().isEmpty()) {
                            MyUtils.toast("密码未填写")
                        } else if (etYzm.text.toString().isEmpty()) {
                            MyUtils.toast("验证码未填写")
                        } else if (etCity.text.isEmpty()) {
                            MyUtils.toast("所在地未填写")
                        } else if (etHobby.text.isEmpty()) {
                            MyUtils.toast("偏好未填写")
                        }
                    }
                } else {
                    MyUtils.toast("你没有同意用户协议")
                }

        }
        // The same button shows and hides the drop-down; it does nothing until the types arrive.
        btType.setOnClickListener {
            if (!::typePop.isInitialized) return@setOnClickListener
            if (typePop.isShowing) {
                typePop.dismiss()
            } else {
                ToastUtils.toast(this@RegisStudentAty, "偏好种类可以多选")
                typePop.showAsDropDown(btType)
            }
        }
    }

    // The visible text joins the three names with no separator, while the ids are kept for the
    // submit.
    override fun onResult(cTv: String, pTv: String, aTv: String, cid: String, pid: String, aId: String) {
        etCity.setText(cTv + pTv + aTv)
        this.cid = cid
        this.pid = pid
        this.aid = aId
    }

    // Tags are joined with hyphens and the first one gets no leading hyphen: picking "a" and then
    // "b" gives "a-b", the format that like_type expects.
    override fun onClick(name: String) {
        //偏好回调添加
        if (etHobby.text.isEmpty()) {
            etHobby.setText("${etHobby.text}$name")
        } else {
            etHobby.setText("${etHobby.text}-$name")
        }
    }

}
