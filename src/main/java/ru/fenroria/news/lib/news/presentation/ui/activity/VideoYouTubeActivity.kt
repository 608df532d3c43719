/*
 * Plays one YouTube video: the player view is tied to the activity lifecycle, and once its
 * listener reports that it is ready, the video id from the intent extra is loaded from the start.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ru.fenroria.news.lib.news.R
import unnamed.e2
import unnamed.ly8

class VideoYouTubeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.youtube_view_activity)

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // Registering the view as a lifecycle observer lets it follow the activity's lifecycle
        // events without manual calls here.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : e2() {
            override fun onReady(youTubePlayer: ly8) {
                // A missing extra becomes an empty id, and a start time of 0f begins at the start
                // of the video.
                val id = intent.getStringExtra(VIDEO_ID) ?: ""
                youTubePlayer.loadVideo(id, 0f)
            }
        })
    }

    companion object {

        const val VIDEO_ID = "VideoYouTubeActivity.id"

        fun createIntent(packageContext: Context, id: String): Intent =
            Intent(packageContext, VideoYouTubeActivity::class.java).putExtra(VIDEO_ID, id)

        /**
         * Delegates to createIntent, so both factory methods build the same intent.
         */
        fun newIntent(packageContext: Context, id: String): Intent = createIntent(packageContext, id)
    }
}
