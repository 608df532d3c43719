package ru.fenroria.news.lib.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A hint bubble laid over a screen: the views it holds come from the layout, and it fades in and
 * out on request.
 */
class PopUpHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun showPopUp() {
        animate().cancel()
        if (visibility != View.VISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(FADE_MS).start()
    }

    fun hidePopUp() {
        animate().cancel()
        if (visibility != View.VISIBLE) return
        animate().alpha(0f).setDuration(FADE_MS).withEndAction { visibility = View.GONE }.start()
    }

    private companion object {
        const val FADE_MS = 200L
    }
}
