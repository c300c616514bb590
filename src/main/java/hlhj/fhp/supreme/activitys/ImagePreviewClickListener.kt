/*
 * Click handler that opens ImagePreviewAty for an image message, passing the body's remote URL
 * under the img extra.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.view.View
import com.hyphenate.chat.EMImageMessageBody

internal class ImagePreviewClickListener(private val outer: MessageAdapter, private val messageBody: EMImageMessageBody) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val intent = Intent(outer.activity, ImagePreviewAty::class.java)
        // The remote URL is used here, while LocalImagePreviewClickListener passes localUrl under
        // the same key.
        intent.putExtra("img", messageBody.remoteUrl)
        outer.activity.startActivity(intent)
    }
}
