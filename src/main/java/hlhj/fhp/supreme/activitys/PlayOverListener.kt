/*
 * Callback run when Player reports playback over: it stops the voice animation, sets every flag in
 * the activity's playingLists to false and resets the ImageView background to the ic_voice icon.
 */
package hlhj.fhp.supreme.activitys

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.Player

class PlayOverListener(private val outer: MessageAdapter, private val animDrawable: AnimationDrawable, private val imageView: ImageView) : Player.PlayOver {
    override fun over() {
        animDrawable.stop()

        for (i in outer.activity.playingLists.keys) {
            outer.activity.playingLists.put(i, false)
        }
        imageView.background = outer.activity.resources.getDrawable(R.mipmap.ic_voice)
    }
}
