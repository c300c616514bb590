/*
 * Lets the user submit a video lesson for review, together with a category, price, description and
 * a cover frame. initView requests the category list, which builds the ClassTypePop dropdown, and
 * an upload token. Picking a video in onActivityResult grabs a frame, then uploads both the frame
 * and the video with that token, storing the returned hashes in iHash and vHash. The dropdown's
 * onClassClick fills cid and lid. Commit posts those ids, the hashes and the form text, so the
 * token must arrive before a video is picked, and a category must be chosen before commit.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.WindowManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ClassTypePop
import hlhj.fhp.supreme.customview.UpProgressDialog
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.ClassTypeBean
import hlhj.fhp.supreme.javabean.QNBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_cover_aty.*

import org.json.JSONObject

class CoverAty : BaseAty(), ClassTypePop.OnClassTypeClickListnerer {
    /**
     * Upload token from the QNTOKEN request; it stays empty until that response arrives, and both
     * uploads in onActivityResult pass it.
     */
    private var qnToken = ""
    /**
     * Category and level ids set only by onClassClick; being lateinit, they must be assigned
     * before the commit handler reads them.
     */
    lateinit var cid: String
    lateinit var lid: String
    /**
     * Hashes returned by the upload completion handlers and sent as src and img on commit; they
     * stay empty until the matching upload completes.
     */
    var vHash = ""
    var iHash = ""

    private lateinit var coverPop: ClassTypePop
    private lateinit var upDialog: UpProgressDialog

    override fun getContentId(): Int {
        return R.layout.activity_cover_aty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Panning rather than resizing keeps the focused input visible above the soft keyboard
        // without reflowing the form.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initView() {
        upDialog = UpProgressDialog(this)
        // coverPop is built only when this response has code 1, and btType's click handler reads
        // it.
        OkGo.post<ClassTypeBean>(Urls.baseUrl + Urls.COVER_TYPE_LIST)
                .execute(object : JsonCallBack<ClassTypeBean>(this) {
                    override fun onSuccess(response: Response<ClassTypeBean>?) {
                        val bean = response?.body()
                        if (bean != null && bean.code == 1) {
                            val list = bean.data!!.cat as ArrayList<ClassTypeBean.DataBean.CatBean>
                            coverPop = ClassTypePop(this@CoverAty, list, this@CoverAty)
                            // Inserts the server's reward_rate as a percentage into the fourth
                            // rule line.
                            tvRate.text = "4、审核通过后的您可从销售净额中提成${bean.data!!.reward_rate}%；"
                        }
                    }
                })

        // Type 1 requests the upload token; a missing or failed response closes the screen,
        // because no upload can run without it.
        OkGo.post<QNBean>(Urls.baseUrl + Urls.QNTOKEN)
                .params("type", 1)
                .execute(object : JsonCallBack<QNBean>(this) {
                    override fun onSuccess(response: Response<QNBean>?) {
                        val qnBean = response?.body()
                        if (qnBean != null && qnBean.code == 1) {
                            qnToken = qnBean.data.token
                        } else {
                            MyUtils.toast("获取七牛参数失败")
                            finish()
                        }
                    }

                })

    }

    override fun initListener() {
        btCommit.setOnClickListener {
            // All five fields are required; etType is filled by onClassClick and etVideoName by
            // the video pick, so this also checks that both steps happened. Both hashes are
            // required too, so the lesson waits for its video and cover uploads.
            if (etTittle.text.isEmpty() || etType.text.isEmpty() ||
                    etVideoName.text.isEmpty() || etPrice.text.isEmpty() || etDes.text.isEmpty() ||
                    vHash.isEmpty() || iHash.isEmpty()) {
                MyUtils.toast("请完善信息")
            } else {
                // Both success and failure close the screen after a toast, so each submission
                // attempt is a single post.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.PUB_CLASS)
                        .params("cid", cid)
                        .params("level_id", lid)
                        .params("title", etTittle.text.toString())
                        .params("src", vHash)
                        .params("img", iHash)
                        .params("desc", etDes.text.toString())
                        .params("money", etPrice.text.toString())
                        .params("type", 1)
                        .execute(object : JsonCallBack<BaseBean>(this) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 1) {
                                    MyUtils.toast("提交成功")
                                    finish()
                                } else {
                                    MyUtils.toast("提交失败")
                                    finish()
                                }
                            }

                        })

            }
        }

        btExit.setOnClickListener {
            finish()
        }

        btType.setOnClickListener {
            // The same button toggles the dropdown open and closed, anchored under itself; until
            // the category list has arrived there is no dropdown to show.
            if (!::coverPop.isInitialized) return@setOnClickListener
            if (coverPop.isShowing) {
                coverPop.dismiss()
            } else {
                coverPop.showAsDropDown(btType)
            }
        }

        btVideo.setOnClickListener {
            Matisse.from(this)
                    .choose(MimeType.ofVideo())
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(1)
                    .spanCount(3)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Dracula)
                    .imageEngine(GlideEngine())
                    .forResult(PICK_VIDEO)
        }

    }

    /**
     * Request code shared by forResult and the check in onActivityResult.
     */
    val PICK_VIDEO = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_VIDEO) {
            // maxSelectable(1) means the path list holds one file, read at index 0.
            val path = Matisse.obtainPathResult(data)

            LogUtil.log(path[0])
            val videoFile = File(path[0])

            // frameAtTime with no argument returns a frame chosen by the retriever; it is
            // requested again below and written to a file that becomes the cover upload.
            val media = MediaMetadataRetriever()
            media.setDataSource(videoFile.path)

            LogUtil.logi("是否为空" + media.frameAtTime)

            val imageFile = MyUtils.createImageFile(media.frameAtTime)
            etVideoName.setText(videoFile.name)
            // An earlier pick's hashes are not this video's, so commit waits for the uploads below.
            vHash = ""
            iHash = ""


            //上传图片
            val imageManager = UploadManager()
            imageManager.put(imageFile, null, qnToken, object : UpCompletionHandler {
                override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                    if (info!!.isOK) {
                        LogUtil.logi("图片的hash$response")
                        // Stores the hash field of the upload response as the cover reference sent
                        // on commit.
                        iHash = response?.getString("hash")!!
                    } else {
                        MyUtils.toast("上传失败" + info.error)
                    }
                }
            }, null)

            val manager = UploadManager()
            // The first progress callback only shows the dialog; later callbacks update it with
            // the reported percent.
            val options = UploadOptions(null, null, false, object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {
                    if (upDialog.isShowing) {
                        upDialog.setProgress(percent)
                    } else {
                        upDialog.show()
                    }
                }
            }, null)
            manager.put(videoFile, null, qnToken, object : UpCompletionHandler {
                override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                    // Completion takes the hash from the response JSON, or reports a failed
                    // upload, and closes the progress dialog.
                    if (info!!.isOK) {
                        vHash = response?.getString("hash")!!
                    } else {
                        MyUtils.toast("上传失败" + info.error)
                    }
                    upDialog.dismiss()

                }
            }, options)
        }
    }

    /**
     * Called by ClassTypePop on a selection; this stores both ids and shows the category name in
     * etType.
     */
    override fun onClassClick(cid: String, lid: String, name: String) {
        this.cid = cid
        this.lid = lid
        etType.setText(name)
    }

}
