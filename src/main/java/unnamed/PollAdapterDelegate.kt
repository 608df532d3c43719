/*
 * Renders poll entries of a mixed detail list as one adapter delegate, claiming only PollItem
 * positions. On each bind the view holder creates a fresh PollPresenter for the poll id, attaches
 * itself as the PollView and hands the item to the presenter, which then calls back the show
 * methods to fill the title, answers, photo, vote count and button. Answer taps go to
 * presenter.selectAnswer and the button goes to presenter.submit or to the listener for
 * authorization. On recycling, the holder detaches from its presenter and clears the loaded image.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.PollAnswerAdapter

class PollAdapterDelegate(
    private val getPollDataInteractor: GetPollDataInteractor,
    private val sendPollDataInteractor: SendPollDataInteractor,
    private val authFacade: AuthFacade,
    private val listener: PhotoListener,
    private val glide: RequestManager
) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PollItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent's current width is kept in the holder and later bounds the photo size.
        return PollViewHolder(ViewUtils.inflate(parent, R.layout.details_item_poll), parent.width)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, viewHolder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val pollViewHolder = viewHolder as PollViewHolder
        val pollItem = items[position] as PollItem

        pollViewHolder.bind(pollItem)
    }

    /**
     * Acts as the presenter's view and reacts to recycling by detaching and clearing the photo.
     */
    private inner class PollViewHolder(itemView: View, private val width: Int) : RecyclerView.ViewHolder(itemView), PollView, Recyclable {

        /**
         * findViewById returns null when the layout lacks an id, so every view is nullable and
         * each use is null-safe.
         */
        private val answerList: RecyclerView?
        private val titleView: TextView?
        private val photoView: ImageView?
        private val submitButton: Button?
        private val captionView: TextView?
        private val totalCountView: TextView?

        private var adapter: PollAnswerAdapter? = null
        private var presenter: PollPresenter? = null

        init {
            this.answerList = itemView.findViewById(R.id.answerList)
            this.titleView = itemView.findViewById(R.id.pollTitle)
            this.photoView = itemView.findViewById(R.id.photo)
            this.submitButton = itemView.findViewById(R.id.submitButton)
            this.captionView = itemView.findViewById(R.id.pollCap)
            this.totalCountView = itemView.findViewById(R.id.totalCount)

            answerList?.setLayoutManager(LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false))
        }

        override fun showTitle(title: String) {
            // An empty title hides the view and skips rendering.
            titleView?.let { ViewUtils.setVisible(it, title.isNotEmpty()) }
            if (title.isNotEmpty()) {
                // line breaks are stripped before the title is rendered as HTML
                val titleWithBreakers = title.replace("<br />", "").replace("\n", "").replace("<br/>", "")
                titleView?.let { HtmlTextUtils.setHtmlText(it, titleWithBreakers, null) }
            }
        }

        override fun showTotalVotes(isVisible: Boolean, totalVotes: Long) {
            totalCountView?.let { ViewUtils.setVisible(it, isVisible) }
            // The text is filled in even when the view is hidden.
            totalCountView?.text = itemView.context.getString(R.string.total_votes, totalVotes)
        }

        override fun showAnswers(answers: List<PollAnswer>) {
            answerList?.let { ViewUtils.setVisible(it, true) }
            // The adapter is null until bind, so answers shown earlier are dropped.
            adapter?.setItems(answers)
            adapter?.notifyDataSetChanged()
        }

        override fun showClosedResult(isVisible: Boolean) {
            captionView?.let { ViewUtils.setVisible(it, isVisible) }
            // The caption always gets the same fixed notification text, whatever isVisible is.
            captionView?.let {
                HtmlTextUtils.setHtmlText(it, itemView.context.resources.getString(R.string.closed_result_notification), null)
            }
        }

        override fun showAuthorizeButton(isVisible: Boolean) {
            submitButton?.let { ViewUtils.setVisible(it, isVisible) }
            // This and showSubmitButton share one button, so whichever runs last sets its text and
            // click action; hiding leaves the previous text and listener.
            if (isVisible) {
                submitButton?.text = itemView.resources.getString(R.string.authorize_to_vote)
                submitButton?.setOnClickListener { view -> onAuthorizeClick(view) }
            }
        }

        override fun showSubmitButton(isVisible: Boolean) {
            submitButton?.let { ViewUtils.setVisible(it, isVisible) }
            submitButton?.text = itemView.resources.getString(R.string.send_vote)
            submitButton?.setOnClickListener { view -> onSubmitClick(view) }
        }

        override fun showPhoto(isVisible: Boolean, photo: Photo?) {
            photoView?.let { ViewUtils.setVisible(it, isVisible) }
            // With a null photo only the visibility changes and nothing is loaded.
            photo?.let {

                val imageSize = ImageSize(
                    it.url,
                    it.width,
                    it.height,
                    width
                )

                // The returned pair is used as width then height of the view's layout params.
                val size = DateUtils.calculateSize(
                    imageSize
                )
                photoView?.layoutParams?.width = size.first
                photoView?.layoutParams?.height = size.second

                val resizedUrl = DateUtils.buildResizeUrl(
                    imageSize
                )
                loadImage(resizedUrl)
            }
        }

        override fun onRecycled() {
            // Detaching keeps the old presenter from updating a holder that may be rebound to
            // another poll.
            presenter?.detachView(this)

            photoView?.let { ImageClearer.clear(it) }
        }

        private fun onAuthorizeClick(view: View) {
            listener.onAuthorizedButtonClicked()
        }

        private fun onSubmitClick(view: View) {
            presenter?.submit()
        }

        /**
         * The presenter is attached and the adapter is installed before presenter.bind, so the
         * show callbacks it triggers reach this holder and its answer list.
         */
        fun bind(pollItem: PollItem) {
            presenter = PollPresenter(
                pollItem.id,
                getPollDataInteractor,
                sendPollDataInteractor,
                authFacade
            )
            presenter!!.attachView(this)

            // A tapped answer's id is forwarded to the current presenter.
            adapter = PollAnswerAdapter { answerId ->
                presenter?.selectAnswer(answerId)
            }
            answerList?.setAdapter(adapter)

            presenter?.bind(pollItem)
        }

        private fun loadImage(pathToFile: String) {
            // Loading without animation or transformation keeps the image at the size set in
            // showPhoto.
            val options = RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontTransform()

            photoView?.let {
                glide
                    .load(Uri.parse(pathToFile))
                    .apply(options)
                    .into(it)
            }
        }
    }
}
