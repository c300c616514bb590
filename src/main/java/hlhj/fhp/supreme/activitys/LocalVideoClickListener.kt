/*
 * Click handler that opens VideoPreViewAty with a shared-element transition from the thumbnail
 * ImageView, passing a thumbnail URL and a path inside the download folder.
 */
package hlhj.fhp.supreme.activitys

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.hyphenate.chat.EMVideoMessageBody
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.network.Urls

internal class LocalVideoClickListener(private val outer: MessageAdapter, private val body: EMVideoMessageBody, private val split: List<String>, private val img: ImageView) : View.OnClickListener {
    override fun onClick(p0: View?) {
        LogUtil.logi("----" + body.toString())
        val intent = Intent(outer.activity, VideoPreViewAty::class.java)
        // The thumbnail URL is Urls.HX_URL plus the last element of split; an empty split throws
        // IndexOutOfBoundsException.
        intent.putExtra("img", Urls.HX_URL + split[split.size - 1])
        // The path is built from the fixed download folder and body.fileName, not from the body's
        // localUrl.
        intent.putExtra("video", "/storage/emulated/0/download/" + body.fileName)
        outer.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(outer.activity, img, "img").toBundle())
    }
}
