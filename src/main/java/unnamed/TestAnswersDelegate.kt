/*
 * Binds the test-result row: each holder registers with TestController on bind and shows the
 * result block only once the controller reports every question answered, filling in the score, the
 * result title and the picture from it. The again button clears the controller, which calls
 * onAnswersReset on each listener, so this row rebinds and hides its content. Recycling
 * unregisters the holder and releases the image.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * The result of the article's test, in the row after its last question: hidden until every question is answered,
 * then the count of right answers, the result for that count with its picture, and a button to take the test again.
 */
class TestAnswersDelegate(
    private val listener: PhotoListener,
    private val testController: TestController,
    private val glide: RequestManager
) : DetailsRowDelegate<SectionMarker, TestAnswersDelegate.ViewHolder>(SectionMarker::class.java, R.layout.details_item_test_result) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: SectionMarker) = holder.bind(item)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable, TestController.Listener {
        private val content: View = itemView.findViewById(R.id.resultContent)
        private val score: TextView = itemView.findViewById(R.id.score)
        private val title: TextView = itemView.findViewById(R.id.resultTitle)
        private val image: ImageView = itemView.findViewById(R.id.resultImage)
        private val again: Button = itemView.findViewById(R.id.againButton)
        private var marker: SectionMarker? = null

        fun bind(item: SectionMarker) {
            marker = item
            // The controller keeps listeners in a set, so binding the same holder again adds no
            // second callback.
            testController.addListener(this)
            val finished = testController.isFinished()
            content.setVisible(finished)
            // While the test is unfinished, the old score, title and image stay in the hidden
            // block until the next finished bind.
            if (!finished) return
            score.text = itemView.context.getString(
                R.string.test_score, testController.getRightAnswersCount(), testController.getTestsCount()
            )
            val result = testController.getResult()
            HtmlTextUtils.setHtmlText(title, result?.title.orEmpty(), object : LinkClickListener {
                override fun onLinkClicked(link: String) = listener.onBrowserLinkClicked(link)
            }, true)
            title.setVisible(!result?.title.isNullOrBlank())
            val photo = result?.photo
            image.setVisible(photo != null && photo.url.isNotEmpty())
            // With no photo or an empty URL, the previous image is only hidden, not cleared.
            if (photo != null && photo.url.isNotEmpty()) glide.load(photo.url).fitCenter().into(image)
            again.setOnClickListener { testController.clear() }
        }

        override fun onAnswersReset() {
            // marker stays null until the first bind, so a reset before binding does nothing.
            marker?.let { bind(it) }
        }

        override fun onRecycled() {
            testController.removeListener(this)
            ImageClearer.clear(image)
        }
    }
}
