/*
 * Shows a web page whose address and toolbar title come from the arguments that createArguments
 * builds. onViewCreated makes the toolbar the activity's action bar with an up arrow. It then
 * loads the page, unless the WebView's own saved state could be restored. The lifecycle callbacks
 * pass resume and pause on to the WebView and destroy it together with the view. The up arrow and
 * the back key share onBackPressed.
 */
package ru.fenroria.news.lib.core.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import ru.fenroria.news.lib.core.R
import unnamed.BackPressHandler
import unnamed.ElementProvider

/**
 * A web page inside the app: its name in the toolbar, the page below. Back goes back in the page's history first,
 * then leaves the screen through the router of [getComponent].
 */
abstract class CoreWebFragment : BaseFragment(), BackPressHandler {

    override val layoutRes: Int = R.layout.fragment_core_web

    /**
     * Set only between onViewCreated and onDestroyView; while it is null, the lifecycle and back
     * calls skip the page.
     */
    private var webView: WebView? = null

    abstract fun getComponent(): ElementProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, the up arrow's item never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = arguments?.getString(EXTRA_NAME).orEmpty()
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val progress = view.findViewById<ProgressBar>(R.id.progressBar)
        webView = view.findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Hidden after the first finished page; nothing here shows it again.
                    progress.visibility = View.GONE
                }
            }
            // restoreState returns null when the bundle holds no WebView state; after a rotation,
            // history is restored instead of reloaded.
            if (savedInstanceState == null || restoreState(savedInstanceState) == null) {
                loadUrl(arguments?.getString(EXTRA_URL).orEmpty())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreState in onViewCreated.
        webView?.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroyed with the view, so a re-created view gets a fresh WebView.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) onBackPressed() else super.onOptionsItemSelected(item)

    override fun onBackPressed(): Boolean {
        val page = webView
        if (page != null && page.canGoBack()) page.goBack() else getComponent().sourceElement.exit()
        // Always consumed, so the caller never does its own back handling.
        return true
    }

    companion object {
        private const val EXTRA_URL = "web_url"
        private const val EXTRA_NAME = "web_name"

        fun createArguments(url: String, name: String): Bundle = bundleOf(EXTRA_URL to url, EXTRA_NAME to name)
    }
}
