package unnamed

import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.fenroria.news.lib.news.R

/**
 * How a news row's title shows whether the news was read: a read one (visited at a time > 0) takes the read-mark
 * colour, an unread one the text colour.
 */
open class ListItemStyle {

    fun markVisited(title: TextView, visitedTimeStamp: Long) {
        val color = if (visitedTimeStamp > 0) R.color.read_mark_text_color else R.color.text_color
        title.setTextColor(ContextCompat.getColor(title.context, color))
    }
}

typealias NewsListItemStyle = ListItemStyle
typealias ListScrollState = ListItemStyle
typealias ListStateHolder = ListItemStyle
typealias ItemTouchCallback = ListItemStyle
