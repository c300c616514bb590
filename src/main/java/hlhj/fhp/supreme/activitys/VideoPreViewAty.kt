/*
 * Plays the video URL from the "video" extra in a JZVideoPlayer, showing the "img" extra as its
 * thumbnail, with explode window transitions. Pausing releases every player. Back presses go to
 * the player first, and the activity only closes when the player does not take them.
 */
package hlhj.fhp.supreme.activitys

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.support.annotation.RequiresApi
import android.transition.Explode
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.bumptech.glide.Glide
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import kotlinx.android.synthetic.main.activity_video_pre_view_aty.*

class VideoPreViewAty : BaseAty() {

    override fun getContentId(): Int {
        return R.layout.activity_video_pre_view_aty
    }

    // The window transition setters need API 21.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        window.enterTransition = Explode().setDuration(800)
        window.returnTransition = Explode().setDuration(800)
        window.exitTransition = Explode().setDuration(800)
        videoPlayer.setUp(intent.getStringExtra("video"), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "")
        Glide.with(this).load(intent.getStringExtra("img")).asBitmap().into(videoPlayer?.thumbImageView)
        // These orientations are static on JZVideoPlayer, so they apply to every player in the
        // process from here on.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = SCREEN_ORIENTATION_LANDSCAPE
        JZVideoPlayer.NORMAL_ORIENTATION = SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause stops playback whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // When the player reports it handled the press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
