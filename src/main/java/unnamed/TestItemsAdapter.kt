/*
 * Renders TestItem entries of a mixed item list as a question, an optional resized photo and a
 * nested answer list. On each bind, a holder builds a fresh TestAnswerAdapter, marks answer
 * statuses from the controller's stored selection, and registers itself as a TestController
 * listener until onRecycled removes it. Picking an answer re-marks the list locally and reports
 * the test id, the picked value, the holder's position and the answered flag to the controller. A
 * reset from the controller marks every answer SHOWED. All nested answer lists share one view
 * pool.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.TestAnswerAdapter

internal class TestItemsAdapter(
    private val testController: TestController,
    private val glide: RequestManager
) : AdapterDelegate<Any>() {

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun isForViewType(items: Any, position: Int) = isTestItem(items as List<*>, position)

    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) = bindTestItems(items as List<*>, position, holder, payloads)

    /**
     * The parent's width at creation time becomes the holder's maximum image width for every later
     * bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TestViewHolder(
        itemView = parent.inflate(R.layout.details_item_test),
        width = parent.width,
        pool = recycledViewPool
    )

    protected fun isTestItem(items: List<*>, position: Int): Boolean {
        return items[position] is TestItem
    }

    protected fun bindTestItems(items: List<*>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val testHolder = holder as TestViewHolder
        // The cast holds because isForViewType accepted only TestItem positions for this delegate.
        testHolder.bind(items[i] as TestItem)
    }

    private inner class TestViewHolder(itemView: View, private val width: Int, pool: RecyclerView.RecycledViewPool)
        : RecyclerView.ViewHolder(itemView), TestController.Listener, Recyclable {

        /**
         * Kept so that onAnswersReset can re-mark the answers of the item currently shown; it is
         * null before the first bind.
         */
        private var testItem: TestItem? = null

        private val questionView: TextView = itemView.findViewById(R.id.testQuestion)
        private val photoView: ImageView = itemView.findViewById(R.id.photo)
        private val answerList: RecyclerView = itemView.findViewById(R.id.answerList)

        private var answerAdapter: TestAnswerAdapter? = null

        init {
            answerList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            answerList.setRecycledViewPool(pool)
        }

        // Updates the status of each answer in place; -1 shows all answers
        private fun markAnswers(answerId: Int, answers: List<TestAnswer>): List<TestAnswer> {
            // Returns the same answer objects it mutated, so a bound item's answer list keeps the
            // new statuses. For example, answerId 3 over ids 1, 3, 5 gives UNANSWERED, ANSWERED,
            // UNANSWERED.
            return answers.map {
                when {
                    // The -1 test comes first, so it wins even if some answer has id -1.
                    answerId == -1 -> it.status = AnswerStatus.SHOWED
                    answerId == it.id -> it.status = AnswerStatus.ANSWERED
                    else -> it.status = AnswerStatus.UNANSWERED
                }
                it
            }
        }

        private fun bindAnswers(answerId: Int, answers: List<TestAnswer>) {
            val markedAnswers = markAnswers(answerId, answers)

            answerAdapter?.setItems(markedAnswers)
            answerAdapter?.notifyDataSetChanged()
        }

        override fun onRecycled() {
            // Unregistering stops a recycled holder from reacting to resets meant for the item it
            // no longer shows.
            testController.removeListener(this)
            ImageClearer.clear(photoView)
        }

        override fun onAnswersReset() {
            val answers = testItem?.answerList.orEmpty()
            bindAnswers(-1, answers)
        }

        fun bind(testItem: TestItem) {
            this.testItem = testItem
            setHtmlText(questionView, testItem.testQuestion, null)

            val image = testItem.pollImage

            if (image != null) {
                photoView.visibility = View.VISIBLE

                val imageSize = ImageSize(
                    width = image.width,
                    height = image.height,
                    url = image.url,
                    maxWidth = width
                )

                // These locals shadow the holder's width field inside this block, and the photo's
                // layout size is fixed before loading starts.
                val (width, height) = DateUtils.calculateSize(imageSize)
                photoView.layoutParams.width = width
                photoView.layoutParams.height = height

                loadImage(DateUtils.buildResizeUrl(imageSize))
            } else {
                photoView.visibility = View.GONE
            }

            answerAdapter = TestAnswerAdapter { position, answers, isAnswered ->
                bindAnswers(position, answers)
                // adapterPosition is read when an answer is picked, not at bind time, so it
                // reflects the holder's current place in the list.
                testController.onAnswerSelected(
                    testItem.testId,
                    position,
                    adapterPosition,
                    isAnswered
                )
            }

            answerList.adapter = answerAdapter
            // Restores the controller's remembered choice for this test; a returned -1 marks all
            // answers SHOWED.
            bindAnswers(testController.selectedAnswerId(testItem.testId), testItem.answerList)
            testController.addListener(this)
        }

        private fun loadImage(s: String) {
            // dontTransform stops Glide from applying any transformation to the loaded image,
            // leaving sizing to the resize URL and the layout params set in bind.
            val options = RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontTransform()

            glide.load(Uri.parse(s))
                .apply(options)
                .into(photoView)
        }
    }
}
