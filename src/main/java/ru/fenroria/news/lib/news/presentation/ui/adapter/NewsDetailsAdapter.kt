/*
 * Renders an article's detail screen as one RecyclerView list of mixed items, each drawn by one of
 * the delegates registered in the init block. Every delegate receives only the listeners,
 * controllers, ad storages and shared Glide request manager it needs, so this class mostly wires
 * dependencies into the inherited delegatesManager. The item list is either replaced whole
 * (setItems, showError, showLoading) or patched in place (removeData, insertData, which send range
 * notifications). Comment-block titles and list headers are reported as sticky headers. Scroll
 * state is saved and restored through listStateController, the same store handed to the auto
 * section delegate.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.TopCommentsBlockDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ui.adapter.ListLoadingAdapter
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.core.ui.widget.StickyHeaders
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.AttentionConsumerImageDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.AudioDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.CardTitleDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.DisclaimerDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.FooterDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.FootnoteDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.GalleryDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.ImagesPollDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.LineItemDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.LinkedNewsBlockDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.OpinionDisclaimerDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.SubtitleDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.AutoSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.CustomFrameViewHolder
import unnamed.AdsBannerDelegate
import unnamed.AppRateController
import unnamed.AppRateDelegate
import unnamed.ArticleVotesController
import unnamed.AttentionDelegate
import unnamed.AudioController
import unnamed.AuthFacade
import unnamed.AdsUnitStorage
import unnamed.AutoController
import unnamed.BannerAdDelegate
import unnamed.BlockquoteDelegate
import unnamed.ButtonDelegate
import unnamed.CommentClickListener
import unnamed.CommentListController
import unnamed.CommentsBlockTitleItem
import unnamed.CommentsCountDelegate
import unnamed.CommentsDelegate
import unnamed.CoreComponent
import unnamed.DividerDelegate
import unnamed.EmptyDelegate
import unnamed.FeedbackDelegate
import unnamed.FontController
import unnamed.FormDelegate
import unnamed.GetPollDataInteractor
import unnamed.HtmlDelegate
import unnamed.IFrameAdapter
import unnamed.ImageDelegate
import unnamed.ImagesDelegate
import unnamed.ListItemHeader
import unnamed.NativeAdParameters
import unnamed.NewsWidgetListener
import unnamed.OnAnswerWithPicturesClickListener
import unnamed.ParagraphDelegate
import unnamed.ParagraphTitleDelegate
import unnamed.PhotoListener
import unnamed.PollImagesController
import unnamed.PopularCommentsTitleDelegate
import unnamed.PositionStore
import unnamed.PostAdsDelegate
import unnamed.ProgressDelegate
import unnamed.QuoteDelegate
import unnamed.ReactionsDelegate
import unnamed.WidgetPlace
import unnamed.SectionTitleDelegate
import unnamed.SendPollDataInteractor
import unnamed.ShareDelegate
import unnamed.SpacerDelegate
import unnamed.TableDelegate
import unnamed.TestAnswersDelegate
import unnamed.TextDelegate
import unnamed.TitleDelegate
import unnamed.VideoDelegate
import unnamed.PhotoItemAdapter
import unnamed.DocumentAdapter
import unnamed.CommentAdapter
import unnamed.DetailsHeaderAdapter
import unnamed.SharingAdapter
import unnamed.TestItemsAdapter
import unnamed.YesNoTestAdapter
import unnamed.YesNoTestController
import unnamed.TestController
import unnamed.ViewsCounter
import unnamed.PollAdapterDelegate
import unnamed.AdsUnitDelegate
import unnamed.CustomWidgetAdapter
import unnamed.ErrorStateItem
import unnamed.ErrorStateModel

/**
 * nextPageListener is not kept as a field and goes only to ListLoadingAdapter; StickyHeaders is
 * satisfied by isStickyHeader below.
 */
class NewsDetailsAdapter(
        private val listener: PhotoListener,
        private val widgetListener: NewsWidgetListener,
        private val commentListener: CommentClickListener,
        private val testController: TestController,
        private val yesNoTestController: YesNoTestController,
        private val viewsCounter: ViewsCounter,
        private val fontController: FontController,
        private val getPollDataInteractor: GetPollDataInteractor,
        private val sendPollDataInteractor: SendPollDataInteractor,
        private val authFacade: AuthFacade,
        private val glide: RequestManager,
        private val appRateController: AppRateController,
        private val autoController: AutoController,
        private val articleVotesController: ArticleVotesController,
        private val listStateController: PositionStore,
        private val audioController: AudioController,
        nextPageListener: () -> Unit,
        private val adsStorage: AdsStorage,
        private val adsConfig: CoreComponent,
        private val listController: CommentListController,
        private val postAdsStorage: AdsStorage,
        private val adsSliderUnitStorage: AdsUnitStorage,
        private val currentRegionId: Int,
        private val onAnswerWithPicturesClickListener: OnAnswerWithPicturesClickListener,
        private val pollImagesController: PollImagesController,
        private val nativeAdParameters: NativeAdParameters,
        private val isTestMode: Boolean
) : ListLoadingAdapter(nextPageListener), StickyHeaders {

    // The manager gives each delegate a view type as it is added, so inserting or reordering lines
    // here renumbers the view types of the delegates after it.
    init {
        delegatesManager.add(BannerAdDelegate())
        // Banner ads and post ads use two separate storages, adsStorage and postAdsStorage, each
        // with its own parameter set from adsConfig; both receive isTestMode.
        delegatesManager.add(AdsBannerDelegate(adsStorage, adsConfig.detailsAdsParams(), isTestMode = isTestMode))
        // Slider ad units come from a third storage, shaped by nativeAdParameters rather than
        // adsConfig.
        delegatesManager.add(AdsUnitDelegate(adsSliderUnitStorage, nativeAdParameters))
        delegatesManager.add(PostAdsDelegate(postAdsStorage, adsConfig.postAdsParams(), isTestMode = isTestMode))
        delegatesManager.add(DisclaimerDelegate(glide))
        delegatesManager.add(ParagraphDelegate(listener, fontController, glide))

        delegatesManager.add(FooterDelegate(listener, fontController, articleVotesController))
        delegatesManager.add(FootnoteDelegate(listener, fontController))
        delegatesManager.add(OpinionDisclaimerDelegate(fontController))
        delegatesManager.add(GalleryDelegate(listener, glide, fontController))
        delegatesManager.add(ImageDelegate(listener, fontController, glide))
        delegatesManager.add(VideoDelegate(listener, glide))
        delegatesManager.add(QuoteDelegate(listener, fontController))
        delegatesManager.add(PhotoItemAdapter(listener, fontController, glide))
        delegatesManager.add(TableDelegate(listener, fontController, glide = glide))
        // The poll delegate gets both the read and send interactors plus authFacade, so one
        // delegate covers both loading a poll and submitting an answer.
        delegatesManager.add(PollAdapterDelegate(getPollDataInteractor, sendPollDataInteractor, authFacade, listener, glide))
        delegatesManager.add(TextDelegate())

        delegatesManager.add(SubtitleDelegate())
        delegatesManager.add(ParagraphTitleDelegate())
        delegatesManager.add(TestItemsAdapter(testController, glide))
        delegatesManager.add(TestAnswersDelegate(listener, testController, glide))
        delegatesManager.add(YesNoTestAdapter(listener, yesNoTestController, glide))
        // The header is the delegate that receives viewsCounter and currentRegionId.
        delegatesManager.add(DetailsHeaderAdapter(listener, fontController, viewsCounter, currentRegionId))
        delegatesManager.add(SpacerDelegate())
        delegatesManager.add(IFrameAdapter(listener))
        delegatesManager.add(TitleDelegate())
        delegatesManager.add(CustomWidgetAdapter())
        delegatesManager.add(HtmlDelegate())
        delegatesManager.add(DividerDelegate())
        delegatesManager.add(ReactionsDelegate(listener))
        delegatesManager.add(BlockquoteDelegate(listener, glide))
        delegatesManager.add(LinkedNewsBlockDelegate(listener, fontController))
        delegatesManager.add(ShareDelegate(listener))
        delegatesManager.add(ProgressDelegate())
        delegatesManager.add(ImagesDelegate(listener, glide))
        // The comment delegates below all report through commentListener; CommentAdapter and
        // TopCommentsBlockDelegate also share listController and fontController, so both read the
        // same comment list state.
        delegatesManager.add(CommentsDelegate(commentListener))
        delegatesManager.add(CommentsCountDelegate(commentListener))
        delegatesManager.add(PopularCommentsTitleDelegate(commentListener))
        delegatesManager.add(EmptyDelegate())
        delegatesManager.add(FormDelegate())
        delegatesManager.add(CommentAdapter(commentListener, listController, fontController))
        delegatesManager.add(ButtonDelegate())
        delegatesManager.add(FeedbackDelegate())
        delegatesManager.add(TopCommentsBlockDelegate(commentListener, listController, fontController))
        delegatesManager.add(AppRateDelegate(appRateController))
        delegatesManager.add(DocumentAdapter(listener, fontController))
        // listStateController passed here is the same PositionStore that onSaveInstanceState and
        // restoreInstanceState use, tagged with WidgetPlace.DETAILS.
        delegatesManager.add(AutoSectionDelegate(autoController, widgetListener, listStateController, WidgetPlace.DETAILS))
        delegatesManager.add(AudioDelegate(audioController, glide))
        delegatesManager.add(ImagesPollDelegate(onAnswerWithPicturesClickListener, fontController, pollImagesController, authFacade))

        delegatesManager.add(CardTitleDelegate(listener, fontController))
        delegatesManager.add(LineItemDelegate())
        delegatesManager.add(AttentionConsumerImageDelegate())
        delegatesManager.add(AttentionDelegate(listener, fontController))
        delegatesManager.add(SharingAdapter())
        delegatesManager.add(SectionTitleDelegate())
    }

    // The delegates are typed over their own list shapes; the manager takes them all as delegates of this list.
    @Suppress("UNCHECKED_CAST")
    private fun AdapterDelegatesManager<List<Any>?>.add(delegate: AdapterDelegate<*>) = addDelegate(delegate as AdapterDelegate<List<Any>?>)

    // Swaps the content without any notify call, so the caller must notify the adapter afterwards;
    // showError and showLoading, by contrast, notify themselves.
    override fun setItems(model: List<Any>) {
        items.clear()
        items.addAll(model)
    }

    // Replaces all content with a single ErrorStateItem; the values go to ErrorStateModel in the
    // order description, title, icon, listener, not in this method's parameter order.
    fun showError(@StringRes title: Int, @StringRes description: Int, icon: Int, buttonClickListener: EmptyStateView.ButtonClickListener) {
        items.clear()
        items.add(ErrorStateItem(ErrorStateModel(description, title, icon, buttonClickListener)))
        notifyDataSetChanged()
    }

    fun showLoading() {
        items.clear()
        // Loading reuses ErrorStateItem with isLoading = true and the model's other fields left at
        // their defaults, again replacing every item.
        items.add(ErrorStateItem(ErrorStateModel(isLoading = true)))
        notifyDataSetChanged()
    }

    // Only CommentsBlockTitleItem and ListItemHeader pin; a position outside the list, such as -1
    // or items.size, throws inside the try and returns false.
    override fun isStickyHeader(position: Int): Boolean {
        return try {
            when (items[position]) {
                is CommentsBlockTitleItem -> true
                is ListItemHeader -> true
                else -> false
            }
        } catch (ignore: Exception) {
            false
        }
    }

    // Any exception from saveState is swallowed, so a failed save leaves the bundle without the
    // position instead of propagating.
    fun onSaveInstanceState(bundle: Bundle) {
        try {
            listStateController.saveState(bundle)
        } catch (ignore: Exception) {
        }
    }

    // Only CustomFrameViewHolder gets attach callbacks forwarded; the base call runs first on
    // attach, while detach forwards before calling super, so the holder's work sits inside the
    // base handling.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is CustomFrameViewHolder) {
            holder.onAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is CustomFrameViewHolder) {
            holder.onDetachedFromWindow()
        }
        super.onViewDetachedFromWindow(holder)
    }

    // Removes count items starting at position; for example position 3, count 2 removes indices 3
    // and 4 and notifies that range. A range past the end or a negative count throws before the
    // notify, leaving items and the view unchanged.
    fun removeData(position: Int, count: Int) {
        try {
            items.subList(position, position + count).clear()
            notifyItemRangeRemoved(position, count)
        } catch (ignore: Exception) {
        }
    }

    // count is what gets notified, separate from data.size, so the two must match for RecyclerView
    // to stay in step; inserting 3 items at 5 notifies 5 to 7. An invalid position throws inside
    // addAll before any notify.
    fun insertData(data: List<Any>, position: Int, count: Int) {
        try {
            items.addAll(position, data)
            notifyItemRangeInserted(position, count)
        } catch (ignore: Exception) {
        }
    }

    // A null bundle is passed straight to the store, and any exception from restoring is
    // swallowed.
    fun restoreInstanceState(bundle: Bundle?) {
        try {
            listStateController.restoreState(bundle)
        } catch (ignore: Exception) {
        }
    }
}
