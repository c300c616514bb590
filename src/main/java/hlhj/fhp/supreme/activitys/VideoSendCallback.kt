/*
 * Hyphenate send callback for an outgoing video message that mirrors upload state onto its row.
 * onProgress shows the background and percentage and hides the play button; onSuccess hides them,
 * shows the play button and binds it to open VideoPreViewAty with the local video and thumbnail.
 * Both post their view changes through runOnUiThread, since the SDK calls them outside the view
 * code.
 */
package hlhj.fhp.supreme.activitys

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMVideoMessageBody
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.MyUtils

internal class VideoSendCallback(private val outer: MessageAdapter, private val bg: TextView, private val tvProgress: TextView, private val btPlay: ImageView, private val split: List<String>, private val body: EMVideoMessageBody, private val img: ImageView) : EMCallBack {
    override fun onSuccess() {
        LogUtil.logi("发送成功")
        outer.activity.runOnUiThread {
            bg.visibility = View.GONE
            tvProgress.visibility = View.GONE
            btPlay.visibility = View.VISIBLE

            // The click handler is bound only after a successful send; split must be non-empty or
            // the click throws IndexOutOfBoundsException.
            btPlay.setOnClickListener {
                val intent = Intent(outer.activity, VideoPreViewAty::class.java)
                intent.putExtra("img", Urls.HX_URL + split[split.size - 1])
                intent.putExtra("video", body.localUrl)
                outer.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(outer.activity, img, "img").toBundle())
            }
        }
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.logi("发送进度" + progress + status)
        outer.activity.runOnUiThread {
            bg.visibility = View.VISIBLE
            tvProgress.visibility = View.VISIBLE
            btPlay.visibility = View.GONE
            // progress is shown as a whole number, so 40 is shown as 40%.
            tvProgress.text = "${progress}%"
        }
    }

    override fun onError(code: Int, error: String?) {
        // On error only MyUtils.toast is called; the progress views keep their last state and the
        // play button stays hidden.
        MyUtils.toast("视频发送失败")
    }
}
