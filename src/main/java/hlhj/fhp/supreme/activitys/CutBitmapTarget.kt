/*
 * Glide target that takes a loaded bitmap, shows BitmapCut.cutBitmap of it in the given ImageView,
 * then scrolls the activity's recyclerview to the newest message.
 */
package hlhj.fhp.supreme.activitys

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.utils.BitmapCut

internal class CutBitmapTarget(
        private val outer: MessageAdapter,
        private val img: ImageView
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // The safe call means a null resource logs "null" for width and height instead of
        // throwing.
        LogUtil.e("fhp", "宽" + resource?.width)
        LogUtil.e("fhp", "高" + resource?.height)
        img.setImageBitmap(BitmapCut.cutBitmap(resource))

        // Scrolling runs after the image is set; the target index is messageLists.size - 1, so
        // with 5 messages it is position 4.
        outer.activity.findViewById<RecyclerView>(R.id.recyclerview)
                .scrollToPosition(outer.activity.messageLists.size - 1)
    }
}
