/*
 * Shows and edits the user's profile: name, sex, birthday, phone and avatar. initView reads the
 * cached user and requests an upload token. onResume fetches the profile from the server, caches
 * it and fills the views. The click listeners open a date picker, a sex wheel, an image chooser or
 * the history screen, and each change is posted to the same CHANGEINFO endpoint. A picked image is
 * uploaded with the token held in qnToken, and the hash returned by that upload is then sent as
 * the new avatar, so the upload relies on the token request having succeeded first.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.WPopupWindow
import hlhj.fhp.supreme.customview.WheelView
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.QNBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import kotlinx.android.synthetic.main.activity_self_info_aty.*

import java.io.File

import org.json.JSONObject

class SelfInfoAty : BaseAty() {
    /**
     * Request code passed to forResult and checked in onActivityResult to recognise the image
     * picker's result.
     */
    private val PICK_PHOTO = 1
    /**
     * Upload token for the image store. It stays empty until the token request in initView returns
     * code 1.
     */
    private var qnToken = ""
    private var userInfo:UserInfoBean.DataBean?=null
    override fun getContentId(): Int {
        return R.layout.activity_self_info_aty
    }

    override fun initView() {
        // The as cast throws if SPHelper returns null or a value that is not a
        // UserInfoBean.DataBean.
        userInfo = SPHelper.getUser(this) as UserInfoBean.DataBean

        // On code 1 the token is kept for the avatar upload. Any other code only shows a toast and
        // leaves qnToken as it was.
        OkGo.post<QNBean>(Urls.baseUrl + Urls.QNTOKEN).params("type", 0).execute(object : JsonCallBack<QNBean>(this) {
            override fun onSuccess(response: Response<QNBean>?) {
                val body = response?.body()
                if (body?.code == 1) {
                    qnToken = body.data.token
                } else {
                    MyUtils.toast("获取七牛参数失败")
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the views refresh after returning from the image picker or
        // another screen. The data is saved to SPHelper before the views are filled, so a later
        // initView reads the newest copy.
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo).execute(object : JsonCallBack<UserInfoBean>(this) {
            override fun onSuccess(response: Response<UserInfoBean>?) {
                val body = response?.body()
                if (body?.code == 1) {
                    SPHelper.saveUser(this@SelfInfoAty, body.data)
                    userName.text = body.data.name
                    // Sex 1 shows male. Any other value, including the 2 sent by the sex picker,
                    // shows female.
                    when (body.data.sex) {
                        1 -> userSex.text = "男"
                        else -> userSex.text = "女"
                    }
                    // The birthday arrives as text and is converted with toLong, which throws
                    // NumberFormatException on non-numeric text.
                    userBirth.text = MyUtils.timeStampToStrYMD(body.data.birthday.toLong())
                    userPhone.text = body.data.mobile
                    Glide.with(this@SelfInfoAty)
                            .load(body.data.avatar)
                            .asBitmap()
                            .into(userIcon)
                }
            }
        })
    }

    override fun initListener() {
        btBirth.setOnClickListener {
            // The picker is limited to 1950-01-01 through 2010-01-01 and opens at 1990-01-01.
            // dateToStampB turns each limit into milliseconds.
            val timePicker = TimePickerDialog.Builder()
                    .setTitleStringId("出生年月")
                    .setToolBarTextColor(R.color.homeBottomChecked)
                    .setThemeColor(R.color.homeBottomUnChecked)
                    .setType(Type.YEAR_MONTH_DAY)
                    .setMinMillseconds(MyUtils.dateToStampB("1950-01-01 00:00:00").toLong())
                    .setMaxMillseconds(MyUtils.dateToStampB("2010-01-01 00:00:00").toLong())
                    .setCurrentMillseconds(MyUtils.dateToStampB("1990-01-01 00:00:00").toLong())
                    .setCallBack(object : OnDateSetListener {
                        override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                            // The same formatted string is shown and sent as birthday. The label
                            // changes before the server answers and is not rolled back if the
                            // request fails.
                            val ymd = MyUtils.timeStampToStrYMD(millseconds)
                            userBirth.text = ymd
                            OkGo.post<BaseBean>(Urls.baseUrl + Urls.CHANGEINFO).params("birthday", ymd).execute(object : JsonCallBack<BaseBean>(this@SelfInfoAty) {
                                override fun onSuccess(response: Response<BaseBean>?) {
                                    val body = response?.body()
                                    if (body?.code == 1) {
                                        MyUtils.toast("修改成功")
                                    }
                                }
                            })
                        }
                    })
                    .build()
            timePicker.show(supportFragmentManager, "birth")
        }
        btSex.setOnClickListener {
            val wheelLayout = LayoutInflater.from(this@SelfInfoAty).inflate(R.layout.wheel_view, null)
            val picker = wheelLayout.findViewById(R.id.wheel) as WheelView
            picker.addData("男")
            picker.addData("女")
            picker.setCenterItem(1)
            val popupWindow = WPopupWindow(wheelLayout)
            popupWindow.showAtLocation(father, Gravity.BOTTOM, 0, 0)
            wheelLayout.findViewById<TextView>(R.id.left).setOnClickListener {
                popupWindow.dismiss()
            }
            wheelLayout.findViewById<TextView>(R.id.right).setOnClickListener {
                // Maps the centred text to the value sent: "男" becomes 1 and any other text
                // becomes 2.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.CHANGEINFO).params("sex", when (picker.centerItem.toString()) {
                    "男" -> 1
                    else -> 2
                }).execute(object : JsonCallBack<BaseBean>(this@SelfInfoAty) {
                    override fun onSuccess(response: Response<BaseBean>?) {
                        val body = response?.body()
                        if (body?.code == 1) {
                            MyUtils.toast("修改成功")
                        }
                    }
                })
                // The label is set as soon as the request is started, regardless of its outcome.
                userSex.text = picker.centerItem.toString()
                popupWindow.dismiss()
            }
        }
        btExit.setOnClickListener { this@SelfInfoAty.finish() }
        btIcon.setOnClickListener {
            // Lets the user pick one image from the gallery or take a photo. Captured photos are
            // stored through the given file provider authority.
            Matisse.from(this@SelfInfoAty)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "hlhj.fhp.supreme.fileprovider"))
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(1)
                    .spanCount(3)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(GlideEngine())
                    .forResult(PICK_PHOTO)
        }
        btHis.setOnClickListener {
            startActivity(Intent(this@SelfInfoAty, SpendHistoryAty::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_PHOTO) {
            // maxSelectable(1) allows only one item, so the first path is the chosen image.
            val path = Matisse.obtainPathResult(data)[0]
            val uploadManager = UploadManager()
            // Uploads the local file with whatever token qnToken holds at this moment.
            uploadManager.put(File(path), null, qnToken, object : UpCompletionHandler {
                // response is null when the upload fails, which then shows the failure toast.
                override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                    // The local file is shown at once, while the hash from the store's JSON reply
                    // is what is saved as the avatar. getString throws JSONException if the reply
                    // has no hash field.
                    if (info.isOK && response != null) {
                        Glide.with(this@SelfInfoAty)
                                .load(path)
                                .asBitmap()
                                .into(userIcon)
                        LogUtil.log("七牛响应--" + response.getString("hash"))
                        OkGo.post<BaseBean>(Urls.baseUrl + Urls.CHANGEINFO).params("avatar", response.getString("hash")).execute(object : JsonCallBack<BaseBean>(this@SelfInfoAty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val body = response?.body()
                                if (body?.code == 1) {
                                    MyUtils.toast("修改成功")
                                }
                            }
                        })
                    } else {
                        MyUtils.toast("上传失败")
                    }
                }

            }, null)

        }
    }
}
