/*
 * Click handler that pauses the activity's shared player, sets the playingLists flag true only for
 * the clicked row's adapter position and false for every other key, then rebinds all rows.
 */
package hlhj.fhp.supreme.activitys

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

internal class PlayPauseClickListener(private val outer: MessageAdapter, private val helper: BaseViewHolder?) : View.OnClickListener {
    override fun onClick(p0: View?) {
        outer.activity.player.pause()
        // Only the clicked item is marked as playing
        for (i in outer.activity.playingLists.keys) {
            // With a null helper the comparison is against null, so every key ends up false.
            if (i != helper?.adapterPosition) {
                outer.activity.playingLists.put(i, false)
            } else {
                outer.activity.playingLists.put(i, true)
            }
        }
        // A full refresh lets each row redraw from its updated flag.
        outer.notifyDataSetChanged()
    }
}
