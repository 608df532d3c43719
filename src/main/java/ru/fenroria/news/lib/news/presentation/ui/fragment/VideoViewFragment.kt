/*
 * Plays a video file or stream in a VideoView with a MediaController whose show and hide calls
 * also show and hide the activity's action bar. Injection in onCreate supplies PlayerControls,
 * which is unmuted in onStart and muted again in onStop, and a Router, to which every back press
 * is handed. onViewCreated reads the path from arguments, starts playback once prepared, and
 * switches to an error view with a retry button on failure.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R

import unnamed.BackPressHandler
import unnamed.FragmentInjectorProvider
import unnamed.PlayerControls
import unnamed.Router
import unnamed.ViewUtils
import unnamed.inject

class VideoViewFragment : BaseFragment(), BackPressHandler {

    @Inject
    lateinit var bottomNavigationController: PlayerControls

    @Inject
    lateinit var router: Router

    override val layoutRes = R.layout.fragment_video_view

    /**
     * Always returns true, so the back press counts as handled after the router exits.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate; both injected fields must be set by then, since
        // onStart uses bottomNavigationController and the first back press uses router.
        activity?.let { FragmentInjectorProvider.get(it)?.inject(this) }
        super.onCreate(savedInstanceState)

        // Hidden at creation; MyMediaController shows it again when its controls appear.
        supportActionBar?.hide()
    }

    override fun onStart() {
        super.onStart()

        // Unmuted while started and muted again in onStop, so the two calls stay paired over the
        // visible lifetime.
        bottomNavigationController.setMuted(false)
    }

    override fun onStop() {
        super.onStop()

        bottomNavigationController.setMuted(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The custom controller makes the action bar follow the playback controls.
        val mc = MyMediaController(requireContext())

        val videoPlayer: VideoView = view.findViewById(R.id.videoView)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val errorStateView: LinearLayout = view.findViewById(R.id.errorStateView)
        val errorButton: Button = view.findViewById(R.id.errorButton)
        mc.setAnchorView(videoPlayer)
        videoPlayer.setMediaController(mc)

        // A missing argument gives an empty path.
        videoPlayer.setVideoPath(arguments?.getString(EXTRA_URL) ?: "")
        // Places the video surface above the fragment's window.
        videoPlayer.setZOrderOnTop(true)
        videoPlayer.setKeepScreenOn(true)

        // Preparing finishes asynchronously; only then is the spinner hidden and playback started.
        videoPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp ->
            progressBar.visibility = View.GONE
            videoPlayer.start()
        })

        // Returning true marks the error as handled, so the VideoView neither shows its own error
        // dialog nor calls a completion listener.
        videoPlayer.setOnErrorListener { _, _, _ ->
            ViewUtils.setVisible(errorStateView, true)
            ViewUtils.setVisible(progressBar, false)
            true
        }

        // Covers the case where playback is already running when the view is created.
        if (videoPlayer.isPlaying) {
            progressBar.visibility = View.GONE
        }

        errorButton.setOnClickListener {
            ViewUtils.setVisible(errorStateView, false)
            // Setting the path again restarts preparation, which leads back to the prepared
            // listener that hides the spinner and starts playback.
            videoPlayer.setVideoPath(arguments?.getString(EXTRA_URL) ?: "")
        }
    }

    /**
     * Inner, so it can reach the fragment's activity and supportActionBar.
     */
    inner class MyMediaController(context: Context) : MediaController(context) {

        override fun hide() {
            super.hide()

            if (activity != null && supportActionBar != null) {
                supportActionBar!!.hide()
            }
        }

        override fun show(timeout: Int) {
            super.show(timeout)

            if (supportActionBar != null) {
                supportActionBar!!.show()
            }
        }
    }

    private val supportActionBar: ActionBar?
        get() = (activity as AppCompatActivity).supportActionBar

    companion object {

        private const val EXTRA_URL = "extra_url"
    }
}
