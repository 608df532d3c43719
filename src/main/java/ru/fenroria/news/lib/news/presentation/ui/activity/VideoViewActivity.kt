/*
 * Streams one progressive media URL, passed as an intent extra, through an ExoPlayer shown full
 * screen, with a spinner while buffering and an error panel with a retry button when playback
 * fails. onCreate finds the views, parses the URL and restores the resume window and position from
 * the saved bundle. onStart and onResume build the player through initPlayer, and onPause tears it
 * down through releasePlayer, which copies the position into fields so the next initPlayer seeks
 * back there. The player listener writes one of the companion status strings into mPlayerStatus
 * and shows or hides the spinner.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import ru.fenroria.news.lib.news.R
import unnamed.ViewUtils

/**
 * Plays the stream URL passed via createIntent. The player is built in onStart or onResume and
 * released in onPause, and the window index, position and play-when-ready flag are kept in fields between
 * those calls.
 */
class VideoViewActivity : AppCompatActivity() {

    /**
     * Display rotation, read once in onCreate as one of the Surface ROTATION_* values.
     */
    var orientation = 0
    private var playerView: PlayerView? = null
    private var progressBar: ProgressBar? = null
    private var errorStateView: LinearLayout? = null
    private var errorButton: Button? = null

    /**
     * Setting systemUiVisibility to this single flag hides the status bar and replaces any flags
     * set earlier rather than adding to them.
     */
    private fun fullScreen() {
        val decorView: View = window.decorView
        val uiOptions: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    private var streamUrl: Uri? = null

    private var mPlayer: SimpleExoPlayer? = null

    private var mExoPlayerFullscreen = false

    /**
     * The three resume fields are written by releasePlayer and read by initPlayer; window and
     * position can also come from the saved bundle in onCreate.
     */
    private var mCurrentWindow = 0
    private var mPlaybackPosition = 0L
    private var mIsPlayWhenReady = true

    /**
     * Holds one of the companion status strings, written only by the player listener.
     */
    private var mPlayerStatus: String? = null

    /**
     * A new media source is built on every call, but a player is created only when mPlayer is
     * null; a retry on a live player reuses it and prepares it again with the fresh source.
     */
    private fun initPlayer() {
        val dataSourceFactory =
            DefaultDataSourceFactory(this, Util.getUserAgent(this, applicationInfo.name))
        val mediaSource: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(streamUrl!!))
        val isNewPlayer = mPlayer == null
        if (isNewPlayer) {
            mPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
                .build()
            playerView?.player = mPlayer
            progressBar?.visibility = View.VISIBLE
        }
        mPlayer?.playWhenReady = mIsPlayWhenReady
        // Resumes at the point stored by releasePlayer. The fields start at window 0 and position
        // 0 unless restored from saved state, so the first start plays from the beginning.
        mPlayer?.seekTo(mCurrentWindow, mPlaybackPosition)
        mPlayer?.prepare(mediaSource, true, false)
        // The listener is registered only on a newly built player, so a retry that reuses the
        // player does not add a second listener.
        if (isNewPlayer) mPlayer?.addListener(object : Player.Listener {
            // Any playback error hides the player view and the spinner and shows the error panel,
            // whose button calls initPlayer again.
            override fun onPlayerError(error: PlaybackException) {
                playerView?.run { ViewUtils.hide(this) }
                errorStateView?.run { ViewUtils.show(this) }
                progressBar?.run { ViewUtils.hide(this) }
                super.onPlayerError(error)
            }

            // Tracks the player status and toggles the loading indicator
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {

                        mPlayerStatus = IDLE
                    }
                    Player.STATE_READY -> {
                        // For example, after the user pauses, playWhenReady is false, so a READY
                        // state records PAUSED, and the spinner is hidden in either case.
                        mPlayerStatus = if (playWhenReady) PLAYING else PAUSED
                        runOnUiThread { progressBar!!.visibility = View.INVISIBLE }
                    }
                    Player.STATE_BUFFERING -> {
                        mPlayerStatus = LOADING
                        runOnUiThread { progressBar!!.visibility = View.VISIBLE }
                    }
                    Player.STATE_ENDED -> {
                        mPlayerStatus = STOPPED
                    }
                    else -> {
                        mPlayerStatus = IDLE
                    }
                }
            }
        })
    }

    /**
     * Does nothing when no player exists; otherwise it captures position, window and play flag
     * before release, so the next initPlayer resumes at that point.
     */
    private fun releasePlayer() {
        mPlayer?.run {
            stop()
            mPlaybackPosition = mPlayer?.currentPosition!!
            mCurrentWindow = mPlayer?.currentWindowIndex!!
            mIsPlayWhenReady = mPlayer?.playWhenReady!!
            // Detaching the view before release keeps it from holding a released player.
            playerView?.player = null
            release()
            // Clearing the reference makes the next initPlayer build a new player and register its
            // listener again.
            mPlayer = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        orientation =
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation

        setContentView(R.layout.activity_video_view)

        playerView = this.findViewById(R.id.player_view)
        progressBar = this.findViewById(R.id.progressBar_player)

        errorStateView = findViewById<LinearLayout?>(R.id.errorStateView)
        errorButton = findViewById(R.id.errorButton)

        streamUrl = Uri.parse(intent.getStringExtra(sURL_KEY))

        // Only a recreated activity has a bundle; the play-when-ready flag is not saved, so after
        // recreation it starts as true.
        savedInstanceState?.let {
            mCurrentWindow = it.getInt(STATE_RESUME_WINDOW)
            mPlaybackPosition = it.getLong(STATE_RESUME_POSITION)
            mExoPlayerFullscreen = it.getBoolean(STATE_PLAYER_FULLSCREEN)
        }

        // Retry: show the player again and rebuild it
        errorButton?.setOnClickListener {
            playerView?.run { ViewUtils.show(this) }
            errorStateView?.run { ViewUtils.hide(this) }
            // The views are switched back before initPlayer so the player surface is visible when
            // preparing starts again.
            initPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing here frees the player whenever the activity leaves the foreground and records
        // where playback stopped.
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // onStart has normally built the player already; this builds one only when onPause
        // released it and onStart was not called again.
        if (mPlayer == null) initPlayer()
        // Position 0 is skipped because initPlayer already seeked to the stored point; a non-zero
        // point, such as 42000 ms, is sought again here.
        if (mPlaybackPosition != 0L) mPlayer?.seekTo(mCurrentWindow, mPlaybackPosition)
    }

    /**
     * The stored values are those captured by the last releasePlayer, not read from the live
     * player.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            outState.putInt(STATE_RESUME_WINDOW, mCurrentWindow)
            outState.putLong(STATE_RESUME_POSITION, mPlaybackPosition)
            outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen)
            super.onSaveInstanceState(outState)
        } catch (e: Exception) {

        }
    }

    override fun onStart() {
        super.onStart()
        // A player is built on every start; onPause has released any earlier one, so this creates
        // a fresh instance.
        initPlayer()
    }

    companion object {

        private const val STOPPED = "PLAYER_STOPPED"
        private const val PLAYING = "PLAYER_PLAYING"
        private const val PAUSED = "PLAYER_PAUSED"
        private const val LOADING = "PLAYER_LOADING"
        private const val IDLE = "PLAYER_IDLE"

        /**
         * Keys for the resume values in the instance-state bundle, read back in onCreate.
         */
        private const val STATE_RESUME_WINDOW = "resumeWindow"
        private const val STATE_RESUME_POSITION = "resumePosition"
        private const val STATE_PLAYER_FULLSCREEN = "playerFullscreen"

        private const val sURL_KEY = "STREAMING_URL_KEY"

        /**
         * The literal key matches sURL_KEY, which onCreate reads to get the stream URL.
         */
        fun newIntent(context: Context, videoUrl: String): Intent {
            val intent = Intent(context, VideoViewActivity::class.java)
            intent.putExtra("STREAMING_URL_KEY", videoUrl)
            return intent
        }
    }
}
