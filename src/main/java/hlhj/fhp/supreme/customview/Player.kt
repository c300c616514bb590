package hlhj.fhp.supreme.customview

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar

// How often the SeekBar is moved to the playback position, and how far back/forward jumps.
private const val TICK_MS = 500L
private const val STEP_MS = 15000

/**
 * Plays one audio source at a time, a remote URL or a local file path, over a MediaPlayer.
 * playUrl drops whatever was loaded, prepares the new source asynchronously and starts it once
 * ready; pause and play toggle in place; stop releases the MediaPlayer. When a SeekBar is given,
 * its max becomes the duration, a main-thread ticker keeps its progress at the playback position
 * while playing, and dragging it seeks. The PlayOver listener is told when a clip plays to its
 * end, or fails to play, so callers can reset their playing state.
 */
class Player(private val seekBar: SeekBar?) {
    /** Callback for the end of playback. */
    interface PlayOver {
        fun over()
    }

    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    // Cleared by pause() so a pause during preparation keeps the clip from starting.
    private var startWhenPrepared = false
    // True while the user drags the bar, so the ticker does not fight the finger.
    private var tracking = false
    private var overListener: PlayOver? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            val mp = mediaPlayer ?: return
            if (prepared && mp.isPlaying) {
                if (!tracking) seekBar?.progress = mp.currentPosition
                handler.postDelayed(this, TICK_MS)
            }
        }
    }

    init {
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && !tracking) seekTo(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                tracking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                tracking = false
                if (bar != null) seekTo(bar.progress)
            }
        })
    }

    fun setOverListener(listener: PlayOver?) {
        overListener = listener
    }

    /** True while a source is loaded or loading, so play() can resume it instead of reloading. */
    fun isUrlOk(): Boolean = mediaPlayer != null

    fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    /** Replaces the current source with [url] (URL or file path) and plays it once prepared. */
    fun playUrl(url: String?) {
        release()
        if (url.isNullOrEmpty()) return
        val mp = MediaPlayer()
        mediaPlayer = mp
        startWhenPrepared = true
        mp.setOnPreparedListener { p ->
            if (p !== mediaPlayer) return@setOnPreparedListener
            prepared = true
            seekBar?.max = p.duration.coerceAtLeast(0)
            seekBar?.progress = 0
            if (startWhenPrepared) play()
        }
        mp.setOnCompletionListener { p ->
            if (p !== mediaPlayer) return@setOnCompletionListener
            handler.removeCallbacks(ticker)
            seekBar?.progress = seekBar?.max ?: 0
            overListener?.over()
        }
        mp.setOnErrorListener { p, _, _ ->
            if (p === mediaPlayer) {
                release()
                overListener?.over()
            }
            true
        }
        try {
            mp.setDataSource(url)
            mp.prepareAsync()
        } catch (e: Exception) {
            release()
        }
    }

    /** Starts or resumes the loaded source; after completion this plays it again from the start. */
    fun play() {
        val mp = mediaPlayer ?: return
        if (!prepared) {
            startWhenPrepared = true
            return
        }
        mp.start()
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    /** Pauses at the current position; safe to call when nothing is loaded. */
    fun pause() {
        startWhenPrepared = false
        handler.removeCallbacks(ticker)
        if (isPlaying()) mediaPlayer?.pause()
    }

    /** Jumps back by STEP_MS, not before the start. */
    fun bakeward() = seekBy(-STEP_MS)

    /** Jumps forward by STEP_MS, not past the end. */
    fun foraward() = seekBy(STEP_MS)

    /** Stops playback and releases the MediaPlayer; a later playUrl loads afresh. */
    fun stop() = release()

    private fun seekBy(delta: Int) {
        val mp = mediaPlayer ?: return
        if (prepared) seekTo(mp.currentPosition + delta)
    }

    private fun seekTo(ms: Int) {
        val mp = mediaPlayer ?: return
        if (!prepared) return
        val duration = mp.duration
        val target = if (duration > 0) ms.coerceIn(0, duration) else ms.coerceAtLeast(0)
        mp.seekTo(target)
        seekBar?.progress = target
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        startWhenPrepared = false
        seekBar?.progress = 0
    }
}
