/*
 * Builds the adapter for the digest list. setItems turns each section of an ItemListHolder into
 * one or more items through a LayoutStrategy and stores them in one flat list. Each item is then
 * rendered by whichever registered delegate accepts it. The delegates share the click listeners,
 * Glide request manager, recycled view pool and PositionStore, so nested horizontal lists reuse
 * views and keep their scroll positions. Two delegates call back into the adapter to look at the
 * items next to the one they render.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.AutoSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.FeedSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.HorizontalSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.HorizontalSubsectSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.NewsItemDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.OpinionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.PhotosSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.PlainNewsDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.StoriesContainerDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.TopNewsSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.VideosSectionDelegate

import unnamed.ArticleDelegate
import unnamed.AdsDelegate
import unnamed.AutoController
import unnamed.CoreComponent
import unnamed.FeedController
import unnamed.HotNewController
import unnamed.HotNewDelegate
import unnamed.ItemListHolder
import unnamed.ColumnNewsAdapter
import unnamed.LayoutNewsItem
import unnamed.LayoutStrategy
import unnamed.LinkItemAdapterDelegate
import unnamed.NewsAdsHelper
import unnamed.NewsClickListener
import unnamed.OnWidgetClickListener
import unnamed.PositionStore
import unnamed.Screen
import unnamed.ShapeType
import unnamed.SharedElementObserver
import unnamed.SmallArticleAdapter
import unnamed.StoriesController
import unnamed.TitleDelegate
import unnamed.WidgetsDelegate
import unnamed.ArticleItem
import unnamed.AutoSectionMode

/**
 * layoutStrategy has a default value but comes before parameters that have none, so a caller can
 * leave it out only by passing the later arguments by name.
 */
class DigestAdapter(
        recycledViewPool: RecyclerView.RecycledViewPool,
        onSectionClickListener: NewsClickListener,
        onWidgetClickListener: OnWidgetClickListener,
        adsStorage: AdsStorage,
        adsConfig: CoreComponent,
        feedController: FeedController,
        autoController: AutoController,
        private val layoutStrategy: LayoutStrategy = LayoutStrategy.DEFAULT,
        private val listStateController: PositionStore,
        glide: RequestManager,
        sharedElementObserver: SharedElementObserver,
        onSharedViewChanged: (currentItem: View?) -> Unit,
        currentRegionId: Int,
        hotNewController: HotNewController,
        storiesController: StoriesController,
        private val adBlock: NewsAdsHelper,
        isTestMode: Boolean,
        onAdLoadIsOver: () -> Unit

) : AbstractDelegatesAdapter<Any, ItemListHolder>() {

    /**
     * Returns true when the item at position starts a block: it is first in the list, or the item
     * just before it is a Screen, either bare or wrapped in a LayoutNewsItem. For items [Screen,
     * article, article], position 1 gives true and position 2 gives false.
     */
    private fun isFirstArticle(position: Int): Boolean {
        return position == 0 || items[position - 1] is Screen || items[position - 1].let { it is LayoutNewsItem && it.getItem() is Screen }
    }

    /**
     * Returns true only when a next item exists and it is an ArticleItem, either bare or wrapped
     * in a LayoutNewsItem. Because of the bounds check, the last position always gives false, for
     * example position 4 in a list of 5 items.
     */
    private fun shouldHaveExtraPadding(position: Int): Boolean {
        return position + 1 < items.size && (items[position + 1] as? ArticleItem ?: items[position + 1].let { it as? LayoutNewsItem }?.getItem() as? ArticleItem) != null
    }

    /**
     * Any exception the PositionStore throws while saving is swallowed, so saving never fails the
     * caller.
     */
    fun onSaveInstanceState(bundle: Bundle?) {
        try {
            listStateController.saveState(bundle)
        } catch (ex: Exception) {
        }
    }

    /**
     * Errors during restore are swallowed too, so a bundle the store cannot read does not raise an
     * exception to the caller.
     */
    fun restoreInstanceState(bundle: Bundle?) {
        try {
            listStateController.restoreState(bundle)
        } catch (ex: Exception) {
        }
    }

    /**
     * Replaces the whole list. Each section is expanded by layoutStrategy and its items are
     * appended in order, so a section that yields three items takes three consecutive positions.
     * An empty model leaves the list empty.
     */
    override fun setItems(model: ItemListHolder) {
        items.clear()
        model.items.forEach {
            val newItems = layoutStrategy.layoutSection(it)
            items.addAll(newItems)
        }
    }

    /**
     * The delegates manager gives view types in the order delegates are added and picks the first
     * delegate that accepts an item. Reordering these lines can therefore change which delegate
     * renders an item.
     */
    init {
        delegatesManager.addDelegate(WidgetsDelegate(onSectionClickListener))
        delegatesManager.addDelegate(PhotosSectionDelegate(recycledViewPool, onSectionClickListener, listStateController, glide, sharedElementObserver, onSharedViewChanged, currentRegionId))
        delegatesManager.addDelegate(VideosSectionDelegate(recycledViewPool, onSectionClickListener, listStateController, glide, currentRegionId))
        delegatesManager.addDelegate(NewsItemDelegate(ShapeType.CIRCLE, onSectionClickListener))
        delegatesManager.addDelegate(LinkItemAdapterDelegate(onSectionClickListener) as AdapterDelegate<List<Any>?>)
        delegatesManager.addDelegate(TitleDelegate(onSectionClickListener))
        // The lambda checks neighbouring items through isFirstArticle when the delegate calls it,
        // so it sees the latest list.
        delegatesManager.addDelegate(ArticleDelegate(currentRegionId, onSectionClickListener, glide) { isFirstArticle(it) })
        delegatesManager.addDelegate(HorizontalSectionDelegate(recycledViewPool, onSectionClickListener, listStateController, glide, currentRegionId))
        delegatesManager.addDelegate(HorizontalSubsectSectionDelegate(recycledViewPool, onSectionClickListener, listStateController, glide, currentRegionId))
        delegatesManager.addDelegate(OpinionDelegate())
        delegatesManager.addDelegate(AutoSectionDelegate(autoController, onWidgetClickListener, listStateController, AutoSectionMode.DIGEST))
        // Extra padding depends on the item that follows, checked through shouldHaveExtraPadding.
        delegatesManager.addDelegate(PlainNewsDelegate(onSectionClickListener, { shouldHaveExtraPadding(it) }, glide, currentRegionId))
        delegatesManager.addDelegate(AdsDelegate(adsStorage, adsConfig.adsHelper(), onAdLoadIsOver, isTestMode))
        delegatesManager.addDelegate(TopNewsSectionDelegate(onSectionClickListener, adsStorage, glide, currentRegionId, recycledViewPool, listStateController, adsConfig.adsHelper(), isTestMode))
        delegatesManager.addDelegate(SmallArticleAdapter(onSectionClickListener, glide, currentRegionId) as AdapterDelegate<List<Any>?>)
        delegatesManager.addDelegate(ColumnNewsAdapter(onSectionClickListener))
        delegatesManager.addDelegate(FeedSectionDelegate(onSectionClickListener, listStateController, feedController, glide))
        delegatesManager.addDelegate(HotNewDelegate(onSectionClickListener, hotNewController))
        delegatesManager.addDelegate(StoriesContainerDelegate(onSectionClickListener, storiesController))
    }
}
