package ru.fenroria.news.lib.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text whose links can be tapped: a tap on a link goes to that link's span (a CustomURLSpan
 * passes it to its LinkClickListener); a touch elsewhere is handled as by any TextView, so the
 * text does not scroll or take focus the way LinkMovementMethod makes it.
 */
class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var pressedLink: ClickableSpan? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedLink = linkAt(event)
                if (pressedLink != null) return true
            }
            MotionEvent.ACTION_UP -> {
                val link = pressedLink
                pressedLink = null
                if (link != null) {
                    if (linkAt(event) === link) link.onClick(this)
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (pressedLink != null) {
                    pressedLink = null
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> if (pressedLink != null) return true
        }
        return super.onTouchEvent(event)
    }

    private fun linkAt(event: MotionEvent): ClickableSpan? {
        val spanned = text as? Spanned ?: return null
        val textLayout = layout ?: return null
        val x = event.x.toInt() - totalPaddingLeft + scrollX
        val y = event.y.toInt() - totalPaddingTop + scrollY
        val line = textLayout.getLineForVertical(y)
        if (x < textLayout.getLineLeft(line) || x > textLayout.getLineRight(line)) return null
        val offset = textLayout.getOffsetForHorizontal(line, x.toFloat())
        return spanned.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
