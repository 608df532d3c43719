/*
 * Binds a FeedbackItem into a row whose contact list is rebuilt on every bind. bind fills the
 * title and the text, hiding each one when it is blank, then passes addContact one label and one
 * Intent per contact. addContact inflates a TextView into the holder's contacts layout and sets
 * its click to call open, which starts the Intent.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * The editors' contacts under an article: a title and text, then the phone (dialled on a tap), the e-mail (a letter
 * on a tap) and the social networks (opened on a tap).
 */
class FeedbackDelegate : DetailsRowDelegate<FeedbackItem, FeedbackDelegate.ViewHolder>(FeedbackItem::class.java, R.layout.details_item_feedback) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: FeedbackItem) {
        holder.title.text = item.title
        holder.title.setVisible(item.title.isNotBlank())
        HtmlTextUtils.setHtmlText(holder.text, item.text, null, true)
        holder.text.setVisible(item.text.isNotBlank())
        // Rows are reused, so the previous item's contact views must be removed first, or each
        // bind would add more contacts below the old ones.
        holder.contacts.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        if (item.phone.isNotBlank()) {
            // Only digits and '+' go into the tel: URI, so "+7 (999) 123-45" dials
            // "tel:+799912345", while the label keeps the text as written.
            addContact(holder, inflater, item.phone, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone.filter { it.isDigit() || it == '+' })))
        }
        if (item.email.isNotBlank()) {
            addContact(holder, inflater, item.email, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.email)))
        }
        item.socialNetworks.forEach { network ->
            val name = network.socialNetworkNames.name.lowercase().replaceFirstChar { it.uppercase() }
            addContact(holder, inflater, name, Intent(Intent.ACTION_VIEW, Uri.parse(network.link)))
        }
    }

    private fun addContact(holder: ViewHolder, inflater: LayoutInflater, text: String, intent: Intent) {
        // The parent is passed so the view gets the contacts layout's layout params, and
        // attachToRoot is false because addView attaches it below.
        val view = inflater.inflate(R.layout.view_feedback_contact, holder.contacts, false) as TextView
        view.text = text
        view.setOnClickListener { open(it.context, intent) }
        holder.contacts.addView(view)
    }

    private fun open(context: Context, intent: Intent) {
        try {
            // When no installed app can handle the dial, mail or view intent, the tap does nothing
            // instead of crashing.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val text: TextView = itemView.findViewById(R.id.text)
        val contacts: LinearLayout = itemView.findViewById(R.id.contacts)
    }
}
