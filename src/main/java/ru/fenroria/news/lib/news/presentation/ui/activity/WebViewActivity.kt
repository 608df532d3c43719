/*
 * Hosts a VideoPlayerFragment for the URL from the intent extra inside fragment_container.
 * initFragment reuses the fragment already in the container after recreation; otherwise it creates
 * a retained one and adds it at once, then attaches whichever fragment it holds.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoPlayerFragment

class WebViewActivity : AppCompatActivity() {

    private var url = ""
    private var videoFragment: Fragment? = null

    private fun initFragment() {
        val fm = supportFragmentManager
        videoFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (videoFragment == null) {
            videoFragment = VideoPlayerFragment.newInstance(url)
            // A retained fragment survives configuration changes, so on recreation
            // findFragmentById returns it and no duplicate is added.
            videoFragment?.retainInstance = true
            // commitNow applies the add at once, so the attach below finds the fragment already in
            // the manager.
            fm.beginTransaction()
                .add(R.id.fragment_container, videoFragment!!)
                .commitNow()
        }

        fm.beginTransaction().attach(videoFragment!!).commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // A missing extra is passed on to the fragment as an empty URL.
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        initFragment()
    }

    companion object {

        const val EXTRA_URL = "iframe_url"

        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            return intent
        }
    }
}
