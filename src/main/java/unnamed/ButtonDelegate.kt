package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** A button row of the article list: its text, and its action on a tap. */
class ButtonDelegate : DetailsRowDelegate<ButtonItem, ButtonDelegate.ViewHolder>(ButtonItem::class.java, R.layout.details_item_button) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ButtonItem) {
        holder.button.text = item.text
        holder.button.setOnClickListener { item.onClick() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: Button = itemView.findViewById(R.id.button)
    }
}
