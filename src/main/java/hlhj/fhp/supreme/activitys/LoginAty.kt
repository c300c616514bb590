/*
 * Login screen with three ways in: phone and password, or WeChat or QQ authorization through
 * ShareSDK. On start, initView attaches listeners to both ShareSDK platforms and, if a login flag
 * was saved earlier, posts the stored mobile and password to the login endpoint with no user
 * input. A successful password login puts the token in Contents.TOKEN and SPHelper, saves the flag
 * and credentials for the next auto-login, then opens MainActivity and finishes. The third-party
 * listeners post the platform's openid with type 1 for WeChat or 2 for QQ. A reply code of 300
 * opens RegisStudentAty to register, and code 1 saves the token and opens the main screen.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.MainActivity
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.QQBean
import hlhj.fhp.supreme.javabean.RegisBean
import hlhj.fhp.supreme.javabean.ThirdLoginBean
import hlhj.fhp.supreme.javabean.WxBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

/**
 * BaseAty supplies the layout through getContentId and calls the initView and initListener hooks
 * that this class overrides.
 */
class LoginAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_login_aty

    override fun initView() {
        // Assigns wx and qq. They are lateinit, so if btWx or btQQ were clicked before this ran,
        // Kotlin would throw UninitializedPropertyAccessException.
        InitMob()
        LogUtil.log("环信？？")
        // Auto-login with the saved credentials
        if (SPHelper.getLoginStatus(this)) {
            // Auto-login only refreshes the token. It leaves the saved flag and credentials alone,
            // so a rejected password keeps the flag set and retries on every later start.
            OkGo.post<RegisBean>(Urls.baseUrl + Urls.login)
                    .params("mobile", SPHelper.getUserName(this))
                    .params("user_pass", SPHelper.getPwd(this))
                    .execute(object : JsonCallBack<RegisBean>(this@LoginAty) {
                        override fun onSuccess(response: Response<RegisBean>?) {
                            val bean = response?.body()
                            // Code 1 is success. Any other code, or a null body, shows the server
                            // message and leaves the user on this screen to log in by hand.
                            if (bean != null && bean.code == 1) {
                                Contents.TOKEN = bean.data.token
                                SPHelper.saveToken(this@LoginAty, bean.data.token)
                                val intent = Intent(this@LoginAty, MainActivity::class.java)
                                startActivity(intent)
                                finish()
                            } else {
                                MyUtils.toast(bean?.msg)
                            }
                        }
                    })
        }
    }

    /**
     * Both platforms are assigned in InitMob and read only by the btWx and btQQ click handlers.
     */
    private lateinit var wx: Platform
    private lateinit var qq: Platform

    /**
     * Each listener's onComplete runs after the matching authorize() call succeeds. It reads the
     * identity that ShareSDK stored in the platform's db and hands it to the server.
     */
    private fun InitMob() {

        wx = ShareSDK.getPlatform(Wechat.NAME)
        wx.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                val gson = Gson()
                // exportData returns the platform record as JSON. WxBean's openid is the only
                // field used below.
                val wxBean = gson.fromJson(platform?.db?.exportData(), WxBean::class.java)
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.THIREDLOGIN)
                        .params("type", 1)
                        .params("openid", wxBean.openid)
                        .execute(object : JsonCallBack<BaseBean>(this@LoginAty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val bean = response?.body()
                                LogUtil.log("准备跳转？？？？？")
                                // 300: no account bound to this openid yet, go to registration
                                if (bean != null && bean.code == 300) {
                                    LogUtil.log("准备跳转？？？？？")
                                    val intent = Intent(this@LoginAty, RegisStudentAty::class.java)
                                    intent.putExtra("et", "2")
                                    intent.putExtra("type", "1")
                                    intent.putExtra("openid", wxBean.openid)
                                    startActivity(intent)
                                } else if (bean != null && bean.code == 1) {
                                    val gson = Gson()
                                    // Serializes the reply to JSON and parses it again so the same
                                    // body can be read as ThirdLoginBean for data.token. The !!
                                    // throws if data or token is missing.
                                    val thirdLoginBean = gson.fromJson(gson.toJson(bean), ThirdLoginBean::class.java)
                                    SPHelper.saveToken(this@LoginAty, thirdLoginBean?.data?.token!!)
                                    startActivity(Intent(this@LoginAty, MainActivity::class.java))
                                    finish()
                                }
                            }
                        })
            }

            // Cancel and error are ignored here and in the QQ listener, so a failed authorization
            // leaves the user on the login screen with no message.
            override fun onCancel(platform: Platform?, i: Int) {
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }
        }
        qq = ShareSDK.getPlatform(QQ.NAME)
        qq.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                val db = platform?.db
                // The !! throws if ShareSDK gives a null platform. For QQ the db's userID goes to
                // the server as the openid.
                val qqJson = db!!.exportData()
                val bean = Gson().fromJson(qqJson, QQBean::class.java)
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.THIREDLOGIN)
                        .params("type", 2)
                        .params("openid", bean.userID)
                        .execute(object : JsonCallBack<BaseBean>(this@LoginAty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val reply = response?.body()
                                LogUtil.log("准备跳转？？？？？")
                                // 300: no account bound to this openid yet, go to registration
                                if (reply != null && reply.code == 300) {
                                    LogUtil.log("准备跳转？？？？？")
                                    val intent = Intent(this@LoginAty, RegisStudentAty::class.java)
                                    intent.putExtra("et", "2")
                                    intent.putExtra("type", "2")
                                    intent.putExtra("openid", bean.userID)
                                    startActivity(intent)
                                } else if (reply != null && reply.code == 1) {
                                    val gson = Gson()
                                    val thirdLoginBean = gson.fromJson(gson.toJson(reply), ThirdLoginBean::class.java)
                                    SPHelper.saveToken(this@LoginAty, thirdLoginBean?.data?.token!!)
                                    startActivity(Intent(this@LoginAty, MainActivity::class.java))
                                    finish()
                                }
                            }
                        })
            }

            override fun onCancel(platform: Platform?, i: Int) {

            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN makes the window pan, not resize, when the keyboard opens, so the focused
        // phone or password field stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initListener() {
        // et = "1" marks a plain registration with no platform openid.
        findViewById<TextView>(R.id.btRegis).setOnClickListener({
            val intent = Intent(this, RegisStudentAty::class.java)
            intent.putExtra("et", "1")
            startActivity(intent)
        })
        findViewById<TextView>(R.id.btLogin).setOnClickListener {
            // Only one toast is shown, and the phone check comes first. For example, if both
            // fields are empty, only the missing-phone message appears.
            if (findViewById<EditText>(R.id.etPhone).text.toString().length == 0 || findViewById<EditText>(R.id.etPwd).text.toString().length == 0) {
                if (findViewById<EditText>(R.id.etPhone).text.length == 0) MyUtils.toast("手机号未填写")
                else if (findViewById<EditText>(R.id.etPwd).text.length == 0) MyUtils.toast("密码未填写")
            } else {
                OkGo.post<RegisBean>(Urls.baseUrl + Urls.login)
                        .params("mobile", findViewById<EditText>(R.id.etPhone).text.toString())
                        .params("user_pass", findViewById<EditText>(R.id.etPwd).text.toString())
                        .execute(object : JsonCallBack<RegisBean>() {
                            override fun onSuccess(response: Response<RegisBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 1) {
                                    Contents.TOKEN = bean.data.token
                                    SPHelper.saveToken(this@LoginAty, bean.data.token)
                                    // Saving the flag and credentials is what lets the next
                                    // initView log in automatically. The credentials are read from
                                    // the fields again when the response arrives, not when the
                                    // request was sent.
                                    SPHelper.saveLoginStatus(this@LoginAty, true)
                                    SPHelper.saveUserInfo(this@LoginAty, findViewById<EditText>(R.id.etPhone).text.toString(), findViewById<EditText>(R.id.etPwd).text.toString())
                                    val intent = Intent(this@LoginAty, MainActivity::class.java)
                                    startActivity(intent)
                                    MyUtils.toast("登录成功")
                                    finish()
                                } else {
                                    MyUtils.toast(bean?.msg)
                                }
                            }
                        })
            }
        }
        findViewById<TextView>(R.id.btForget).setOnClickListener {
            val intent = Intent(this, ForgetAty::class.java)
            startActivity(intent)
        }

        // authorize() starts the WeChat sign-in. Its result comes back through the listener set in
        // InitMob, not through this handler.
        findViewById<ImageView>(R.id.btWx).setOnClickListener({
            wx.authorize()
        })
        findViewById<ImageView>(R.id.btQQ).setOnClickListener({
            // Same as the WeChat button, with the result going to the QQ listener.
            qq.authorize()
        })
    }
}
