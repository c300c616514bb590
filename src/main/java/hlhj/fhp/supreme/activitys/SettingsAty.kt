/*
 * Shows the account settings screen: app version, a contact phone number, third-party binding
 * state, an update check, password change and logout. Each onResume calls initUser, which reloads
 * user info, stores the iswx/isqq/issina flags and rewrites the bind labels. The click handlers
 * read those flags to decide between opening UnBindAty with type "1", "2" or "3" and starting
 * WeChat authorization. When authorization completes, the ShareSDK callback posts the openid and
 * nickname to the bind endpoint and then calls initUser again. initView must run initMob before
 * the WeChat button can be used.
 */
package hlhj.fhp.supreme.activitys

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.DownloadDialog
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.javabean.VersionBean
import hlhj.fhp.supreme.javabean.WxBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

class SettingsAty : BaseAty() {
    private var versionStr: String? = null
    /**
     * These flags hold the server's is_wx/is_qq/is_wb values as strings, and "1" means bound. They
     * start empty, so until the first successful initUser every button is treated as unbound.
     */
    private var iswx = ""
    private var isqq = ""
    private var issina = ""
    override fun getContentId(): Int {
        return R.layout.activity_settings_aty
    }

    override fun initView() {
        // The same MyUtils.getVersion value is later compared against the server's version_code in
        // the update check.
        findViewById<TextView>(R.id.version).text = MyUtils.getVersion(this@SettingsAty)
        // Posts type=mobile. Only a body with code 1 fills the "way" label with 电话 followed by the
        // number; a null body or any other code leaves the label as the layout set it.
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE).params("type","mobile").execute(object :
            JsonCallBack<PhoneBean>(this@SettingsAty) {
            override fun onSuccess(response: Response<PhoneBean>?) {
                val bean = response?.body()
                if (bean!=null) {
                    if (bean.code==1) {
                        findViewById<TextView>(R.id.way).text = "电话"+bean.data.mobile
                    }
                }
            }
        })

        // wx is lateinit, so this call has to happen here, before any btWx click reaches
        // wx.authorize(). Reading it earlier would throw UninitializedPropertyAccessException.
        initMob()
    }
    lateinit var wx:Platform
    /**
     * 初始化第三方
     */
    private fun initMob() {
        wx = ShareSDK.getPlatform(Wechat.NAME)
        // onError and onCancel have empty bodies, so a failed or cancelled authorization shows
        // nothing and leaves the labels unchanged.
        wx.platformActionListener = object : PlatformActionListener {
            override fun onError(platform: Platform?, i: Int, t: Throwable?) {

            }

            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                val gson = Gson()
                val db = platform?.db
                // exportData returns the platform's stored authorization data as JSON, which is
                // parsed into WxBean to get the openid and nickname.
                val dbJson = db?.exportData()
                // If the platform or its db is null, dbJson is null and weiXin is null here,
                // so the next call throws.
                val weiXin = gson.fromJson(dbJson, WxBean::class.java)
                // type 1 here corresponds to the type "1" that the WeChat unbind path passes to
                // UnBindAty.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.BIND_THIRED)
                    .params("type",1)
                    .params("openid",weiXin.openid)
                    .params("name",weiXin.nickname)
                    .execute(object : JsonCallBack<BaseBean>(this@SettingsAty){
                        override fun onSuccess(response: Response<BaseBean>?) {
                            val body = response?.body()
                            if (body!=null) {
                                if (body.code == 1) {
                                    MyUtils.toast("绑定成功")
                                    // Reloading user info sets iswx to "1", so the label shows the
                                    // name plus 解绑 and the next click opens the unbind screen
                                    // instead of authorizing again.
                                    initUser()
                                }
                            }
                        }
                    })
            }

            override fun onCancel(platform: Platform?, i: Int) {

            }

        }
    }


    /**
     * This also runs after returning from UnBindAty, so any unbinding done there shows up in the
     * labels and flags here.
     */
    override fun onResume() {
        super.onResume()
        initUser()
    }
    fun initUser() {
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo)
            .execute(object : JsonCallBack<UserInfoBean>(this) {
                override fun onSuccess(response: Response<UserInfoBean>?) {
                    val body = response?.body()
                    if (body != null) {
                        if (body.code == 1) {
                            iswx = body.data.is_wx.toString()
                            isqq = body.data.is_qq.toString()
                            issina = body.data.is_wb.toString()
                            // Bound services show a name followed by spaces and 解绑 (unbind);
                            // unbound ones show 绑定 (bind).
                            if (iswx == "1") {
                                findViewById<TextView>(R.id.tvWx).text =
                                    "${body.data.wx_name}     解绑"
                            } else {
                                findViewById<TextView>(R.id.tvWx).text = "绑定"
                            }
                            if (isqq == "1") {
                                findViewById<TextView>(R.id.tvQQ).text =
                                    "${body.data.wx_name}     解绑"
                            } else {
                                findViewById<TextView>(R.id.tvQQ).text = "绑定"
                            }
                            if (issina == "1") {
                                findViewById<TextView>(R.id.tvSina).text =
                                    "${body.data.wx_name}     解绑"
                            } else {
                                findViewById<TextView>(R.id.tvSina).text = "绑定"
                            }
                        }
                    }
                }
            })
    }
    override fun initListener() {
        findViewById<RelativeLayout>(R.id.btName).setOnClickListener {
            // Tapping btName runs the version check against GET_VERSION, using the first element
            // of the returned data list.
            OkGo.post<VersionBean>(Urls.baseUrl + Urls.GET_VERSION)
                .execute(object : JsonCallBack<VersionBean>(this@SettingsAty) {
                    override fun onSuccess(response: Response<VersionBean>?) {
                        val body = response?.body()
                        if (body!=null) {
                            if (body.code==1) {
                                Log.e("fhp",MyUtils.getVersion(this@SettingsAty))
                                // The check is plain string inequality, not an ordering. For
                                // example, local "1.2" against server "1.3" opens the update
                                // dialog, and so would any other mismatch; equal strings open the
                                // "already latest" dialog.
                                if (body.data[0].version_code != MyUtils.getVersion(this@SettingsAty)) {
                                    AlertDialog.Builder(this@SettingsAty)
                                        .setTitle("版本更新")
                                        .setMessage(body.data[0].upgrade_point)
                                        .setPositiveButton("更新", DialogInterface.OnClickListener { dialog, which ->
                                            DownloadDialog(this@SettingsAty, body.data[0].url, this@SettingsAty).show()
                                        }).setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                        }).show()
                                }
                                else {
                                    AlertDialog.Builder(this@SettingsAty)
                                        .setTitle("更新")
                                        .setMessage("已经是最新的啦")
                                        .setPositiveButton("确定",DialogInterface.OnClickListener { dialog, i ->
                                            dialog.dismiss()
                                        }).setNegativeButton("取消",DialogInterface.OnClickListener { dialog, i ->
                                            dialog.dismiss()
                                        }).show()
                                }
                            }
                        }
                    }
                })
        }
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.btChangePWD).setOnClickListener {
            startActivity(Intent(this@SettingsAty, ChangePwdAty::class.java))
        }
        // The logout steps run in this order: log out of the EMClient session (passing true), mark
        // the saved login status false so the next launch requires login, finish every activity
        // tracked by AtyContainer, then open LoginAty.
        findViewById<TextView>(R.id.btLoginOut).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("确认退出？")
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    EMClient.getInstance().logout(true)
                    SPHelper.saveLoginStatus(this@SettingsAty, false)
                    MyUtils.AtyContainer.getInstance().finishAllActivity();
                    startActivity(Intent(this@SettingsAty, LoginAty::class.java))
                }).setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }).show()
        }
        // Unbinding goes through UnBindAty with type "1". Binding calls wx.authorize(), whose
        // result arrives asynchronously in the onComplete listener set up in initMob.
        findViewById<RelativeLayout>(R.id.btWx).setOnClickListener{
            if (iswx == "1") { //解绑
                val intent = Intent(this@SettingsAty, UnBindAty::class.java)
                intent.putExtra("type", "1")
                startActivity(intent)
            } else { //绑定
                wx.authorize()
            }
        }
        // The QQ and Sina handlers only act when the service is bound, opening UnBindAty with type
        // "2" or "3"; when unbound, a click does nothing.
        findViewById<RelativeLayout>(R.id.btQQ).setOnClickListener {
            if (isqq == "1") { //解绑
                startActivity(Intent(this@SettingsAty, UnBindAty::class.java).putExtra("type", "2"))
            }
        }
        findViewById<RelativeLayout>(R.id.btSina).setOnClickListener {
            if (issina == "1") { //解绑
                startActivity(Intent(this@SettingsAty, UnBindAty::class.java).putExtra("type", "3"))
            }
        }
    }
}
