/*
 * Installs a custom selection action mode on a TextView. Creating the mode adds a send-mistake
 * item. Clicking that item reads the current selection and passes it to the listener with up to
 * CONTEXT_CHARS characters before and after it, then closes the mode.
 */
package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import ru.fenroria.news.lib.news.R

/**
 * Adds "report a mistake" to the text selection menu of an article's text: the selected text goes to the listener
 * with the text before and after it.
 */
object MistakeSelection {

    private const val CONTEXT_CHARS = 100

    fun attach(textView: TextView, listener: PhotoListener) {
        textView.setTextIsSelectable(true)
        textView.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                menu.add(Menu.NONE, R.id.send_mistake, Menu.NONE, R.string.send_mistake)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId != R.id.send_mistake) return false
                val text = textView.text.toString()
                val start = textView.selectionStart.coerceIn(0, text.length)
                // End is forced between start and the text length, so a missing or reversed
                // selection gives an empty slice instead of a substring error; for example, start
                // 5 and end 3 becomes 5..5.
                val end = textView.selectionEnd.coerceIn(start, text.length)
                listener.onTextErrorSend(
                    text.substring(start, end),
                    text.substring((start - CONTEXT_CHARS).coerceAtLeast(0), start),
                    text.substring(end, (end + CONTEXT_CHARS).coerceAtMost(text.length))
                )
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
        }
    }
}
