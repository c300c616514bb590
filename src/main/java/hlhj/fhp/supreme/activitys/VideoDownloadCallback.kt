/*
 * OkGo file callback that downloads a received video into destFileDir/destFileName and mirrors
 * progress onto the row. While bytes arrive, downloadProgress shows the background and percentage
 * text and hides the play button; onSuccess reverses that and binds the play button to open
 * VideoPreViewAty with the downloaded file's path. Both methods touch the same three views, so the
 * last call decides what the row shows.
 */
package hlhj.fhp.supreme.activitys

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMVideoMessageBody
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.MyUtils
import java.io.File

internal class VideoDownloadCallback(private val outer: MessageAdapter, private val bg: TextView, private val tvProgress: TextView, private val btPlay: ImageView, private val body: EMVideoMessageBody, private val split: List<String>, private val img: ImageView, destFileDir: String, destFileName: String) : FileCallback(destFileDir, destFileName) {
    override fun onSuccess(response: Response<File>?) {
        // response is force-unwrapped, so a null response throws NullPointerException.
        val file: File = response!!.body()

        bg.visibility = View.GONE
        tvProgress.visibility = View.GONE
        btPlay.visibility = View.VISIBLE

        LogUtil.logi("下载成功" + file.path)

        // The listener is bound only after success, so the play button opens the path the download
        // actually wrote; split must be non-empty or the click throws.
        btPlay.setOnClickListener(View.OnClickListener {
            LogUtil.logi("----" + body.toString())
            val intent = Intent(outer.activity, VideoPreViewAty::class.java)
            intent.putExtra("img", Urls.HX_URL + split[split.size - 1])
            intent.putExtra("video", file.path)
            outer.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(outer.activity, img, "img").toBundle())
        })
    }

    override fun downloadProgress(progress: Progress?) {
        // progress is force-unwrapped; fraction is logged to one decimal.
        LogUtil.logi("下载进度" + MyUtils.formatDouble(progress!!.fraction.toDouble(), 1))
        bg.visibility = View.VISIBLE
        tvProgress.visibility = View.VISIBLE
        btPlay.visibility = View.GONE
        // The percentage is currentSize * 100 / totalSize to two decimals, e.g. 512 of 2048 bytes
        // gives 25; a totalSize of 0 divides a double by zero, giving Infinity or NaN.
        tvProgress.text = "" + MyUtils.formatDouble(progress.currentSize * 100.0 / progress.totalSize, 2) + "%"
    }
}
