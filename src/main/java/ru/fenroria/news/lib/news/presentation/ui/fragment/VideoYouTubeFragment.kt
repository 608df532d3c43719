package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ru.fenroria.news.lib.news.R
import unnamed.e2
import unnamed.ly8

/** A YouTube video by its id, cued in the page of the video shorts; the player follows this page's lifecycle. */
class VideoYouTubeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.youtube_view_activity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = requireArguments().getString(VIDEO_ID).orEmpty()
        val youTubePlayerView = view.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        viewLifecycleOwner.lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : e2() {
            override fun onReady(youTubePlayer: ly8) {
                youTubePlayer.cueVideo(id, 0f)
            }
        })
    }

    companion object {
        private const val VIDEO_ID = "VideoYouTubeFragment.id"

        fun newInstance(id: String): VideoYouTubeFragment =
            VideoYouTubeFragment().apply { arguments = bundleOf(VIDEO_ID to id) }
    }
}
