/*
 * Three adapter delegates split one menu list between them: MenuTitleItem heading rows, plain
 * rubrics and themes. All three use one holder that only looks up the menuTitle text view. Because
 * ThemeItem extends RubricItem, the rubric delegate must exclude themes so each row matches
 * exactly one delegate. A tap passes the row's item to the optional RubricThemeListener, and with
 * no listener the tap does nothing.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R

/** A menu list's heading row ("Рубрики", "Темы"). */
class MenuTitleItem(val title: String) : MenuItem

typealias Rubric = RubricItem

typealias Theme = ThemeItem

/**
 * All three delegates share this holder, so every layout they inflate must contain a TextView with
 * id menuTitle.
 */
private class MenuRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.menuTitle)
}

/** The heading rows that separate a menu's lists. */
class MenuSeparatorDelegate : AdapterDelegate<List<MenuItem>?>() {

    override fun isForViewType(items: List<MenuItem>, position: Int): Boolean = items[position] is MenuTitleItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        MenuRowHolder(parent.inflate(R.layout.list_item_menu_title))

    override fun onBindViewHolder(items: List<MenuItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as MenuRowHolder).title.text = (items[position] as MenuTitleItem).title
    }
}

/** A rubric row of the menu; a tap opens the rubric. */
class MenuItemDelegate(private val listener: RubricThemeListener?) : AdapterDelegate<List<MenuItem>?>() {

    /**
     * A ThemeItem is also a RubricItem, so without the second check theme rows would match here as
     * well as in MenuSubItemDelegate.
     */
    override fun isForViewType(items: List<MenuItem>, position: Int): Boolean =
        items[position].let { it is RubricItem && it !is ThemeItem }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        MenuRowHolder(parent.inflate(R.layout.list_item_menu))

    override fun onBindViewHolder(items: List<MenuItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val rubric = items[position] as RubricItem
        (holder as MenuRowHolder).title.text = rubric.title
        // The click handler is replaced on every bind, so a recycled row opens the item it shows
        // now, not the one it held before.
        holder.itemView.setOnClickListener { listener?.onRubricClicked(rubric) }
    }
}

/** A theme row of the menu; a tap opens the theme. */
class MenuSubItemDelegate(private val listener: RubricThemeListener?) : AdapterDelegate<List<MenuItem>?>() {

    override fun isForViewType(items: List<MenuItem>, position: Int): Boolean = items[position] is ThemeItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        MenuRowHolder(parent.inflate(R.layout.list_item_menu))

    override fun onBindViewHolder(items: List<MenuItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val theme = items[position] as ThemeItem
        (holder as MenuRowHolder).title.text = theme.title
        holder.itemView.setOnClickListener { listener?.onThemeClicked(theme) }
    }
}
