/*
 * Shows a VideoPlayerFragment for the URL passed under EXTRA_URL, placed in
 * R.id.fragment_container. onCreate must set the layout and read the URL before initFragment,
 * because the fragment is created from url and goes into that container.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoPlayerFragment

class ErrorActivity : AppCompatActivity() {

    private var videoFragment: Fragment? = null
    private var url: String = ""

    companion object {
        const val EXTRA_URL = "iframe_url"
    }

    private fun initFragment() {
        val fragmentContainer = R.id.fragment_container

        // A fragment already in the container, such as one the FragmentManager restored, is reused
        // and no second one is added.
        videoFragment = supportFragmentManager.findFragmentById(fragmentContainer)
        if (videoFragment == null) {
            videoFragment = VideoPlayerFragment.newInstance(url)
            videoFragment?.retainInstance = true
            // commitNow adds it synchronously, so the attach below finds it in the manager.
            supportFragmentManager.beginTransaction().add(fragmentContainer, videoFragment!!).commitNow()
        }
        supportFragmentManager.beginTransaction().attach(videoFragment!!).commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // A missing extra becomes an empty URL.
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        initFragment()
    }


}
