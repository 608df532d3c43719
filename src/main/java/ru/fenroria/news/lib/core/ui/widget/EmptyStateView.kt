package ru.fenroria.news.lib.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.fenroria.news.lib.core.R

/**
 * Stands in for content that is missing: a message, optionally with an icon and a retry button,
 * or a progress indicator while the content loads.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface ButtonClickListener {
        fun onButtonClicked()
    }

    private val content: View
    private val icon: ImageView
    private val title: TextView
    private val button: Button
    private val progress: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true)
        content = findViewById(R.id.emptyStateContent)
        icon = findViewById(R.id.emptyStateIcon)
        title = findViewById(R.id.emptyStateTitle)
        button = findViewById(R.id.emptyStateButton)
        progress = findViewById(R.id.emptyStateProgress)
    }

    /** The message alone. */
    fun setViewData(@StringRes titleId: Int) {
        show(0, titleId, 0, null)
    }

    /** The message under an icon. */
    fun setViewData(@DrawableRes iconId: Int, @StringRes titleId: Int) {
        show(iconId, titleId, 0, null)
    }

    /** The message under an icon, with a button whose clicks go to buttonClickListener. */
    fun setViewData(
        @DrawableRes iconId: Int,
        @StringRes titleId: Int,
        @StringRes buttonTextId: Int,
        buttonClickListener: ButtonClickListener
    ) {
        show(iconId, titleId, buttonTextId, buttonClickListener)
    }

    /** While loading only the progress indicator shows; afterwards the message comes back. */
    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        content.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun show(iconId: Int, titleId: Int, buttonTextId: Int, listener: ButtonClickListener?) {
        showLoading(false)

        if (iconId != 0) icon.setImageResource(iconId)
        icon.visibility = if (iconId != 0) View.VISIBLE else View.GONE

        title.setText(titleId)

        if (listener != null) {
            button.setText(buttonTextId)
            button.setOnClickListener { listener.onButtonClicked() }
            button.visibility = View.VISIBLE
        } else {
            button.setOnClickListener(null)
            button.visibility = View.GONE
        }
    }
}
