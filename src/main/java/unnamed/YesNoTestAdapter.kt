/*
 * Renders YesNoTestItem rows of a RecyclerView as an interactive yes/no quiz card. The delegate
 * creates one view holder per row, and that holder implements YesNoTestView. Binding attaches the
 * holder to the shared testController and hands it the item. The holder's show methods then switch
 * the card among description, open question, answered question and result layouts. Taps go back to
 * the controller through onButtonClicked, onAnswerClicked and onRefreshClicked, and recycling
 * detaches the holder and clears its images. Every holder made by this delegate shares the same
 * controller, listener and Glide manager.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.material.button.MaterialButton
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R

class YesNoTestAdapter(
    private val listener: PhotoListener,
    private val testController: YesNoTestController,
    private val glide: RequestManager
) : AdapterDelegate<List<Any?>>() {
    /**
     * The parent's width at creation time is kept and later used as the target width for resized
     * photo URLs.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        YesNoTestViewHolder(parent.inflate(R.layout.details_item_yes_no_test), parent.width)

    /**
     * Only YesNoTestItem positions are routed to this delegate, which is what the cast in
     * onBindViewHolder depends on.
     */
    protected override fun isForViewType(items: List<Any?>, position: Int): Boolean =
        items[position] is YesNoTestItem

    protected override fun onBindViewHolder(
        items: List<Any?>, i: Int,
        holder: RecyclerView.ViewHolder, payloads: List<Any?>
    ) {
        // Payloads are ignored, so every bind hands the whole item to the controller again.
        val yesNoHolder = holder as YesNoTestViewHolder
        yesNoHolder.bind(items[i] as YesNoTestItem)
    }

    /**
     * An inner class, so it can reach the adapter's listener, testController and glide.
     */
    private inner class YesNoTestViewHolder(
        itemView: View, private val width: Int
    ) : RecyclerView.ViewHolder(itemView), YesNoTestView, Recyclable {

        private val title: TextView = itemView.findViewById(R.id.title)
        private val photoFrame: FrameLayout = itemView.findViewById(R.id.photoFrame)
        private val photo: ImageView = itemView.findViewById(R.id.photo)
        private val questionPhoto: ImageView = itemView.findViewById(R.id.questionPhoto)
        private val firstOptionButton: MaterialButton =
            itemView.findViewById(R.id.firstOptionButton)
        private val secondOptionButton: MaterialButton =
            itemView.findViewById(R.id.secondOptionButton)
        private val nextButton: Button = itemView.findViewById(R.id.nextButton)
        private val resultGroup: View = itemView.findViewById(R.id.resultGroup)
        private val logo: ImageView = itemView.findViewById(R.id.logo)
        private val result: TextView = itemView.findViewById(R.id.result)
        private val resultText: TextView = itemView.findViewById(R.id.resultText)
        private val shareView: View = itemView.findViewById(R.id.share)
        private val refreshButton: View = itemView.findViewById(R.id.refreshButton)
        /**
         * Links tapped inside the HTML-rendered texts are forwarded to the adapter's listener to
         * open in a browser.
         */
        private val linkListener: LinkClickListener = object : LinkClickListener {
            override fun onLinkClicked(link: String) {
                listener.onBrowserLinkClicked(link)
            }
        }

        /**
         * Builds a resize URL from the photo's URL, its original width and height, and the
         * holder's width, then loads that URL.
         */
        private fun loadPhoto(image: Photo, view: ImageView) =
            loadImage(ImageSize(image.url, image.width, image.height, width).let(ImageUtils::buildResizeUrl), view)

        /**
         * Loads without animation or transformation and lets Glide pick the disk caching strategy.
         */
        private fun loadImage(s: String, view: ImageView) {
            val requestOptions: RequestOptions = RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontTransform()
            glide.load(Uri.parse(s))
                .apply(requestOptions)
                .into(view)
        }

        /**
         * Screenshots the whole card; when saveScreenshot yields null, nothing is shared.
         */
        private fun shareScreenshot() {
            ScreenshotUtils.saveScreenshot(itemView)?.let {
                ShareHelper.shareFile(itemView.context, it)
            }
        }

        /**
         * The view is attached before the item is handed over, and onRecycled later undoes the
         * attach.
         */
        fun bind(testItem: YesNoTestItem) {
            testController.attachView(this)
            testController.setTestItem(testItem)
        }

        /**
         * A photo is overlaid with the dark_blue_50 foreground. Without a photo, the frame gets
         * the colorPrimary foreground instead.
         */
        override fun showPhoto(image: Photo?) {
            if (image != null) {
                photoFrame.foreground = ContextCompat.getDrawable(
                    itemView.context, R.color.dark_blue_50
                )
                loadPhoto(image, photo)
            } else {
                photoFrame.foreground = ContextCompat.getDrawable(
                    itemView.context, R.color.colorPrimary
                )
            }
        }

        /**
         * Result layout: hides the title, question photo and all three buttons, then shows the
         * result group with the total and the HTML result text.
         */
        override fun showResult(yesNoTestResult: YesNoTestResult, total: String) {
            resultGroup.setVisible(true)
            title.setVisible(false)
            questionPhoto.setVisible(false)
            firstOptionButton.setVisible(false)
            secondOptionButton.setVisible(false)
            nextButton.setVisible(false)

            logo.setImageResource(R.drawable.app_small_logo_light)
            result.text = total
            setHtmlText(resultText, yesNoTestResult.text, linkListener)
            // The result photo loads only when it exists and its URL is non-empty; otherwise the
            // photo view is left untouched.
            if (yesNoTestResult.photo != null && yesNoTestResult.photo!!.url.length > 0) {
                photoFrame.foreground = ContextCompat.getDrawable(
                    itemView.context, R.color.dark_blue_50
                )
                loadPhoto(yesNoTestResult.photo!!, photo)
            }
            // Refresh is handed to the controller, while share is handled locally by taking a
            // screenshot of the card.
            refreshButton.setOnClickListener { testController.onRefreshClicked() }
            shareView.setOnClickListener { shareScreenshot() }
        }

        /**
         * Intro layout: the description fills the title, and only the next button shows, labelled
         * start_test.
         */
        override fun showDescription(description: String) {
            resultGroup.setVisible(false)
            questionPhoto.setVisible(false)
            title.setVisible(true)
            setHtmlText(title, description, linkListener)
            firstOptionButton.setVisible(false)
            secondOptionButton.setVisible(false)
            nextButton.setVisible(true)
            nextButton.text = itemView.context.resources.getString(R.string.start_test)
            nextButton.setOnClickListener { testController.onButtonClicked() }
        }

        /**
         * Layout for a question already answered. The chosen option is filled with the positive
         * colour when selectedId equals correctAnswerId and with the negative colour otherwise;
         * e.g. selectedId 2 with correctAnswerId 2 gives positive.
         */
        override fun showQuestion(question: YesNoQuestion, answers: List<YesNoAnswer>, selectedId: Int) {
            resultGroup.setVisible(false)
            if (question.photo != null) {
                questionPhoto.setVisible(true)
                loadPhoto(question.photo!!, questionPhoto)
            }
            setHtmlText(title, question.text, linkListener)
            val colorStateList = ContextCompat.getColorStateList(
                itemView.context, android.R.color.transparent
            )
            val optionBackgroundColor = if (selectedId == question.correctAnswerId)
                ContextCompat.getColor(itemView.context, R.color.positive_color)
            else
                ContextCompat.getColor(itemView.context, R.color.negative_color)

            // Only the first two answers are shown; with fewer than two, both option buttons keep
            // their previous state.
            if (answers.size >= 2) {
                // The answer is already given, so taps on the options do nothing
                firstOptionButton.setVisible(true)
                firstOptionButton.text = answers[0].text
                firstOptionButton.setOnClickListener { }
                secondOptionButton.setVisible(true)
                secondOptionButton.text = answers[1].text
                secondOptionButton.setOnClickListener { }
                // Any selectedId other than answers[0].id colours the second button.
                if (answers[0].id == selectedId) {
                    firstOptionButton.setBackgroundColor(optionBackgroundColor)
                    firstOptionButton.setStrokeColor(colorStateList)
                } else {
                    secondOptionButton.setBackgroundColor(optionBackgroundColor)
                    secondOptionButton.setStrokeColor(colorStateList)
                }
            }
            nextButton.setVisible(true)
            nextButton.text = itemView.context.resources.getString(R.string.next_question)
            nextButton.setOnClickListener { testController.onButtonClicked() }
        }

        /**
         * Called on recycle: stops the controller from driving this holder and releases both image
         * views.
         */
        override fun onRecycled() {
            testController.detachView(this)
            ImageClearer.clear(photo, questionPhoto)
        }

        /**
         * Layout for a question still open: both options are reset to a transparent fill with a
         * white stroke, undoing the colouring that showQuestion applied.
         */
        override fun showAnswers(question: YesNoQuestion, answers: List<YesNoAnswer>) {
            resultGroup.setVisible(false)
            if (question.photo != null) {
                questionPhoto.setVisible(true)
                loadPhoto(question.photo!!, questionPhoto)
            }
            setHtmlText(title, question.text, linkListener)
            val colorStateList = ContextCompat.getColorStateList(
                itemView.context, android.R.color.white
            )
            if (answers.size >= 2) {
                firstOptionButton.setVisible(true)
                firstOptionButton.text = answers[0].text
                firstOptionButton.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, android.R.color.transparent)
                )
                firstOptionButton.setStrokeColor(colorStateList)
                // Each tap reports the chosen answer id and whether it matches correctAnswerId.
                firstOptionButton.setOnClickListener {
                    testController.onAnswerClicked(answers[0].id, answers[0].id == question.correctAnswerId)
                }
                secondOptionButton.setVisible(true)
                secondOptionButton.text = answers[1].text
                secondOptionButton.setOnClickListener {
                    testController.onAnswerClicked(answers[1].id, answers[1].id == question.correctAnswerId)
                }
                secondOptionButton.setStrokeColor(colorStateList)
                secondOptionButton.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, android.R.color.transparent)
                )
            }
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it reappears.
            nextButton.visibility = View.INVISIBLE
        }

    }
}
