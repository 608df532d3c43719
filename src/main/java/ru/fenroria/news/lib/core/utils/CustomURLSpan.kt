/*
 * A link span that sends mailto: and tel: links to the platform's own URLSpan handling and shows a
 * snackbar when no app can open them; any other URL goes to the optional listener.
 */
package ru.fenroria.news.lib.core.utils

import android.content.ActivityNotFoundException
import android.text.style.URLSpan
import android.view.View

import com.google.android.material.snackbar.Snackbar

import ru.fenroria.news.lib.core.R

import unnamed.LinkClickListener

internal class CustomURLSpan(url: String, private val listener: LinkClickListener?) : URLSpan(url) {
    override fun onClick(widget: View) {
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                super.onClick(widget)
            } catch (e: ActivityNotFoundException) {
                Snackbar.make(
                        widget, R.string.error_link_broken, Snackbar.LENGTH_LONG
                ).show()
            }

        } else {
            // With a null listener, a click on an ordinary link does nothing.
            listener?.onLinkClicked(this.url)
        }
    }
}
