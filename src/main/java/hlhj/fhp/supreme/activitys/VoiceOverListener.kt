/*
 * Resets the voice playback UI when the Player reports the end of audio. It stops the animation,
 * marks every entry in the activity's playingLists false, and restores the static voice icon on
 * imageView.
 */
package hlhj.fhp.supreme.activitys

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.Player

class VoiceOverListener(val adapter: MessageAdapter, val animDrawable: AnimationDrawable, val imageView: ImageView) : Player.PlayOver {
    override fun over() {
        LogUtil.e("fhp", "Over!!!!!音频")
        animDrawable.stop()
        // put only overwrites keys that already exist, so the map's key set does not change while
        // it is iterated.
        for(i in adapter.activity.playingLists.keys){
            adapter.activity.playingLists.put(i,false)
        }
        imageView.background = adapter.activity.resources.getDrawable(R.mipmap.ic_voice)
    }
}
