package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** The head of a broadcast's posts: whether it is still going on, and in which order its posts follow. */
class FormDelegate : DetailsRowDelegate<BroadcastHeader, FormDelegate.ViewHolder>(BroadcastHeader::class.java, R.layout.details_item_broadcast_header) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: BroadcastHeader) {
        holder.status.setText(if (item.isStarted()) R.string.broadcast_started else R.string.broadcast_finished)
        holder.order.setText(if (item.newPostsFirst) R.string.broadcast_new_first else R.string.broadcast_old_first)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val status: TextView = itemView.findViewById(R.id.status)
        val order: TextView = itemView.findViewById(R.id.order)
    }
}
