/*
 * Click handler that opens VideoPreViewAty with a shared-element transition from the thumbnail
 * ImageView, passing a thumbnail URL built from split and the body's local video path.
 */
package hlhj.fhp.supreme.activitys

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.hyphenate.chat.EMVideoMessageBody
import hlhj.fhp.supreme.network.Urls

internal class VideoPreviewClickListener(private val outer: MessageAdapter, private val split: List<String>, private val body: EMVideoMessageBody, private val img: ImageView) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val intent = Intent(outer.activity, VideoPreViewAty::class.java)
        // The thumbnail URL is Urls.HX_URL plus the last element of split; an empty split throws
        // IndexOutOfBoundsException.
        intent.putExtra("img", Urls.HX_URL + split[split.size - 1])
        // localUrl is the file on this device, not a downloaded copy.
        intent.putExtra("video", body.localUrl)
        outer.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(outer.activity, img, "img").toBundle())
    }
}
