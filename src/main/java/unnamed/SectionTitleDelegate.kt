package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The heading of a post of a broadcast: the time it was posted. */
class SectionTitleDelegate : DetailsRowDelegate<PostDate, SectionTitleDelegate.ViewHolder>(PostDate::class.java, R.layout.details_item_post_date) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: PostDate) {
        val millis = toMillis(item.dateTimeStamp)
        // A post whose time is not a time (before 2000: an id in its place) gets no heading text.
        holder.date.setVisible(millis >= EARLIEST)
        holder.date.text = if (millis >= EARLIEST) format(millis) else ""
    }

    /** Timestamps of the server are in seconds. */
    private fun toMillis(timestamp: Long): Long = if (timestamp < 100_000_000_000L) timestamp * 1000 else timestamp

    /** The day is shown only for posts of another day. */
    private fun format(millis: Long): String {
        val locale = Locale("ru", "RU")
        val day = SimpleDateFormat("yyyyMMdd", locale)
        val pattern = if (day.format(Date(millis)) == day.format(Date())) "HH:mm" else "d MMMM, HH:mm"
        return SimpleDateFormat(pattern, locale).format(Date(millis))
    }

    companion object {
        private const val EARLIEST = 946_684_800_000L
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.date)
    }
}
