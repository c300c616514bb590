/*
 * Collects an application to become a teacher: three text fields, an agreement checkbox and three
 * images (ID card front, ID card back, and the one tracked as zg). On start it asks the server for
 * an upload token. Each picked image is previewed locally and uploaded to Qiniu with that token,
 * and the returned hash is stored in frontStr, backStr or zgStr. The commit button posts those
 * hashes and the text fields to the ASKTEACHER endpoint. The token request must finish before
 * picking, and each upload must finish before committing.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.QNBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_ask_aty.*

import org.json.JSONObject

/**
 *申请老师
 */

class AskAty : BaseAty() {
    /**
     * Request codes passed to Matisse.forResult and matched again in onActivityResult to decide
     * which image slot a picked file fills.
     */
    private val PICK_Front = 1
    private val PICK_BACK = 2
    private val PICK_ZG = 3

    override fun getContentId(): Int {
        return R.layout.activity_ask_aty
    }

    override fun initView() {
        // Requests the upload token with type 0. On code 1 it is stored in qnImgToken, which every
        // later UploadManager.put reads when an image is picked. On any other result only a toast
        // is shown, so qnImgToken keeps its initial value.
        OkGo.post<QNBean>(Urls.baseUrl + Urls.QNTOKEN)
                .params("type", 0)
                .execute(object : JsonCallBack<QNBean>(this) {
                    override fun onSuccess(response: Response<QNBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            qnImgToken = body.data.token
                        } else {
                            MyUtils.toast("获取七牛参数失败")
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens, so the
        // form layout keeps its size while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Hashes of the uploaded images. Each stays empty until its upload callback runs, and the
     * commit check reads an empty value as not yet uploaded.
     */
    var frontStr = ""
    var backStr = ""
    var zgStr = ""
    private var qnImgToken = ""

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        btCommit.setOnClickListener {
            // Submission needs non-empty text in all three fields, all three hashes set and the
            // agreement box checked.
            if (etCard.text.isNotEmpty() &&
                    etInfo.text.isNotEmpty() &&
                    etType.text.isNotEmpty() &&
                    frontStr != ""&& backStr != ""&& zgStr != "" &&
                    btCheck.isChecked) {
                // Only certificate, style, idcard_face, idcard_back and describe are posted. On
                // code 1 a success toast is shown and the screen closes; otherwise the server's
                // msg is toasted and the form stays open.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.ASKTEACHER)
                        .params("certificate", zgStr)
                        .params("style", etType.text.toString())
                        .params("idcard_face", frontStr)
                        .params("idcard_back", backStr)
                        .params("describe", etInfo.text.toString())
                        .execute(object : JsonCallBack<BaseBean>(this) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val body = response?.body()
                                if (body != null && body.code == 1) {
                                    MyUtils.toast("申请成功")
                                    finish()
                                } else {
                                    MyUtils.toast(body?.msg)
                                }
                            }
                        })
            }else if(frontStr == ""){
                MyUtils.toast("身份证正面未上传")

            }else if(backStr == ""){
                MyUtils.toast("身份证反面未上传")
            }else if(zgStr == ""){
                MyUtils.toast("资格证未上传")
            }else if(etCard.text.isEmpty()){
                MyUtils.toast("类型未填写")
            }else if(etInfo.text.isEmpty() ){
                MyUtils.toast("简介未填写")
            }else if(etType.text.isEmpty() ){
                MyUtils.toast("课节未填写")
            }else if (!btCheck.isChecked){
                MyUtils.toast("请阅读用户协议")
            }


        }

        btRule.setOnClickListener {
            val intent = Intent(this, RuleAty::class.java)
            startActivity(intent)
        }

        // The three pickers differ only in their request code, and each allows exactly one image.
        btFront.setOnClickListener {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .maxSelectable(1)
                    .showSingleMediaType(true)
                    .countable(true)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(GlideEngine())
                    .forResult(PICK_Front)
        }

        btBack.setOnClickListener {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .maxSelectable(1)
                    .showSingleMediaType(true)
                    .countable(true)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(GlideEngine())
                    .forResult(PICK_BACK)
        }

        btZg.setOnClickListener {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .maxSelectable(1)
                    .showSingleMediaType(true)
                    .countable(true)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(GlideEngine())
                    .forResult(PICK_ZG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or any result other than RESULT_OK, leaves the previous hash and
        // preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_Front) {
                // strList[0] is the single selected path, since maxSelectable is 1.
                val strList = Matisse.obtainPathResult(data)
                val uploadManager = UploadManager()
                // The upload uses a null key and null options. The completion handler runs after
                // the upload and stores the response's hash field, or empty when the upload failed
                // and there is no response, so frontStr changes later than the preview below,
                // which is set at once.
                uploadManager.put(File(strList[0]), null, qnImgToken, UpCompletionHandler { key: String?,
                                                                                            info: ResponseInfo?,
                                                                                            response: JSONObject? ->
                    val hash = response?.get("hash")
                    LogUtil.logi(hash.toString())
                    frontStr = hash?.toString() ?: ""

                }, null)
                // The preview loads from the local path, whether or not the upload succeeds.
                Glide.with(this)
                        .load(strList[0])
                        .asBitmap()
                        .into(imgFront)
                imgFront.visibility = View.VISIBLE
            } else if (requestCode == PICK_BACK) {

                // Same flow as the front image, writing backStr and filling imgBack.
                val strList = Matisse.obtainPathResult(data)
                val uploadManager = UploadManager()
                uploadManager.put(File(strList[0]), null, qnImgToken, UpCompletionHandler { key: String?, info: ResponseInfo?, response: JSONObject? ->
                    val hash = response?.get("hash")
                    LogUtil.logi(hash.toString())
                    backStr = hash?.toString() ?: ""

                }, null)
                Glide.with(this)
                        .load(strList[0])
                        .asBitmap()
                        .into(imgBack)
                imgBack.visibility = View.VISIBLE
            } else if (requestCode == PICK_ZG) {
                // Same flow again, writing zgStr and filling imgZg.
                val strList = Matisse.obtainPathResult(data)
                val uploadManager = UploadManager()
                uploadManager.put(File(strList[0]), null, qnImgToken, UpCompletionHandler { key: String?, info: ResponseInfo?, response: JSONObject? ->
                    val hash = response?.get("hash")
                    LogUtil.logi(hash.toString())
                    zgStr = hash?.toString() ?: ""

                }, null)
                Glide.with(this)
                        .load(strList[0])
                        .asBitmap()
                        .into(imgZg)
                imgZg.visibility = View.VISIBLE
            }


        }
    }
}
