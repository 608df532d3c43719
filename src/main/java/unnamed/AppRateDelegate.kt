package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/**
 * The rating prompt inside an article: "rate" and "write to us" go to the app rate controller's listeners (the
 * screen opens the store or the feedback form); "later" hides the row.
 */
class AppRateDelegate(private val appRateController: AppRateController) :
    DetailsRowDelegate<AppRateItem, AppRateDelegate.ViewHolder>(AppRateItem::class.java, R.layout.details_item_app_rate) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: AppRateItem) {
        holder.itemView.setVisible(true)
        holder.rate.setOnClickListener { appRateController.onRateRequested(); holder.itemView.setVisible(false) }
        holder.feedback.setOnClickListener { appRateController.onFeedbackRequested(); holder.itemView.setVisible(false) }
        holder.later.setOnClickListener { holder.itemView.setVisible(false) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rate: Button = itemView.findViewById(R.id.rateButton)
        val feedback: Button = itemView.findViewById(R.id.feedbackButton)
        val later: Button = itemView.findViewById(R.id.laterButton)
    }
}
