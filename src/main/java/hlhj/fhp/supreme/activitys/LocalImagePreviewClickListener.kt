/*
 * Click handler that opens ImagePreviewAty for an image message, passing the body's local file
 * path under the img extra.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.view.View
import com.hyphenate.chat.EMImageMessageBody

internal class LocalImagePreviewClickListener(private val outer: MessageAdapter, private val messageBody: EMImageMessageBody) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val intent = Intent(outer.activity, ImagePreviewAty::class.java)
        // localUrl points at the file on this device, so this suits messages whose image is stored
        // locally.
        intent.putExtra("img", messageBody.localUrl)
        outer.activity.startActivity(intent)
    }
}
