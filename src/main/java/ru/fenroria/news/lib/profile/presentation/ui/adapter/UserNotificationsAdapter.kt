package ru.fenroria.news.lib.profile.presentation.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.ui.fragment.NotificationsFragment
import unnamed.UserNotification

/**
 * The notifications list: date, header (bold while unread), text and the link, which goes to [listener].
 */
class UserNotificationsAdapter(
    private val listener: NotificationsFragment.LinkClickListener
) : RecyclerView.Adapter<UserNotificationsAdapter.NotificationViewHolder>() {

    private val items = ArrayList<UserNotification>()

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list.filterIsInstance<UserNotification>())
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(items[position])

    inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.notificationDate)
        private val header: TextView = view.findViewById(R.id.notificationHeader)
        private val text: TextView = view.findViewById(R.id.notificationText)
        private val link: TextView = view.findViewById(R.id.notificationLink)

        fun bind(item: UserNotification) {
            date.text = item.dateTime
            header.text = item.header
            header.setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
            text.text = item.text
            link.text = item.linkText
            link.visibility = if (item.link.isEmpty()) View.GONE else View.VISIBLE
            link.setOnClickListener { listener.onLinkClicked(item.link) }
        }
    }
}
