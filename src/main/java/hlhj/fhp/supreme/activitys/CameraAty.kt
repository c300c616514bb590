/*
 * Opens a camera screen that takes a photo or records a video, then posts the result on the
 * default EventBus as a TempBean and closes itself. The intent extra "type" picks capture-only (0)
 * or record-only (1); any other value leaves the view's default features. Errors are only logged
 * and the screen stays open. The fields bitmap, path and type are filled just before each post,
 * and the posted bean carries the same values.
 */
package hlhj.fhp.supreme.activitys

import android.graphics.Bitmap
import android.os.Environment

import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.TempBean

import java.io.File

import kotlinx.android.synthetic.main.activity_camera_aty.*

import org.greenrobot.eventbus.EventBus

class CameraAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_camera_aty
    }

    override fun initView() {
        camera.setSaveVideoPath(
            Environment.getExternalStorageDirectory().path + File.separator + "JCamera"
        )
        //设置视频保存路径
        when (intent.getIntExtra("type", -1)) {
            // A missing extra reads as -1, which matches neither branch.
            0 -> camera.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE)
            1 -> camera.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER)
        }
        //开启录制质量
        camera.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE)
        // Neither callback closes the activity or tells listeners, so a failed open leaves the
        // user on this screen.
        camera.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                //打开Camera失败回调
                LogUtil.e("info", "录制失败")

            }

            override fun AudioPermissionError() {
                LogUtil.e("info", "录音权限")

                //没有录音权限回调
            }
        })
        camera.setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bit: Bitmap?) {
                //获取图片bitmap
                type = CAMERA_IMG
                // The !! throws NullPointerException if the library passes a null bitmap; the
                // photo bean's path is always an empty string.
                bitmap = bit!!
                val bean = TempBean(bitmap, "", CAMERA_IMG)
                EventBus.getDefault().post(bean)
                finish()
            }

            override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                //获取视频路径
                LogUtil.e("info", "录制完成")
                type = CAMERA_VIDEO
                bitmap = firstFrame!!
                path = url!!
                // For video the bean carries the first frame as its bitmap and the file url as its
                // path, so listeners can tell the two cases apart by the last value, 110 or 120.
                val bean = TempBean(bitmap, path, CAMERA_VIDEO)
                EventBus.getDefault().post(bean)
                finish()
                LogUtil.e("info", "录制完成6")
            }
        })
        // Closing here posts nothing, so listeners get no event when the user backs out.
        camera.setLeftClickListener {
            finish()
            //左边按钮的点击
        }
    }

    private lateinit var bitmap: Bitmap
    private var path: String = ""
    private var type = 0
    private val CAMERA_VIDEO = 110
    private val CAMERA_IMG = 120


}
