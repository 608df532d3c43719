/*
 * Adapter for the top news sections. It registers one delegate per section row type: articles,
 * small articles, titles, links, columns, plain news, ads, horizontal sections, horizontal
 * subsection sections and widgets. ArticleItemDelegate gets FirstItemPredicate to tell which row
 * is first. PlainNewsDelegate asks shouldHaveExtraPadding about each row, which in turn looks at
 * the current items list.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.HorizontalSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.HorizontalSubsectSectionDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.PlainNewsDelegate
import unnamed.AdViewDelegate
import unnamed.ArticleItem
import unnamed.ArticleItemDelegate
import unnamed.ColumnNewsAdapter
import unnamed.LinkItemAdapterDelegate
import unnamed.NewsAdsHelper
import unnamed.NewsClickListener
import unnamed.PositionStore
import unnamed.SectionItem
import unnamed.SmallArticleAdapter
import unnamed.TitleDelegate
import unnamed.WidgetsDelegate

class TopNewsSectionAdapter(
        onSectionClickListener: NewsClickListener,
        adsStorage: AdsStorage,
        glide: RequestManager,
        currentRegionId: Int,
        recycledViewPool: RecyclerView.RecycledViewPool? = null,
        listStateController: PositionStore? = null,
        adBlock: NewsAdsHelper,
        isTestMode: Boolean
) : AbstractDelegatesAdapter<Any, List<SectionItem>>() {

    init {
        with(delegatesManager) {
            addDelegate(ArticleItemDelegate(currentRegionId, onSectionClickListener, glide, FirstItemPredicate))
            addDelegate(SmallArticleAdapter(onSectionClickListener, glide, currentRegionId) as AdapterDelegate<List<Any>?>)
            addDelegate(TitleDelegate(onSectionClickListener))
            addDelegate(LinkItemAdapterDelegate(onSectionClickListener) as AdapterDelegate<List<Any>?>)
            addDelegate(ColumnNewsAdapter(onSectionClickListener))
            addDelegate(PlainNewsDelegate(onSectionClickListener, { shouldHaveExtraPadding(it) }, glide, currentRegionId))
            addDelegate(AdViewDelegate(adsStorage, adBlock, isTestMode))
            // recycledViewPool and listStateController default to null, but the !! here makes
            // non-null values a requirement. Constructing without them throws a
            // NullPointerException.
            addDelegate(HorizontalSectionDelegate(recycledViewPool!!, onSectionClickListener, listStateController!!, glide, currentRegionId))
            // The smart cast from the !! above lets both values pass as non-null here.
            addDelegate(HorizontalSubsectSectionDelegate(recycledViewPool, onSectionClickListener, listStateController, glide, currentRegionId))
            addDelegate(WidgetsDelegate(onSectionClickListener))
        }
    }

    // True when the item after the given position is an article
    private fun shouldHaveExtraPadding(position: Int): Boolean {
        // The bounds check runs first, so the last row returns false without indexing. With 5
        // items, position 4 gives 5 < 5, which is false. Position 2 returns true only if items[3]
        // is an ArticleItem.
        return position + 1 < items.size && items[position + 1] is ArticleItem
    }

    override fun setItems(model: List<SectionItem>) {
        items.clear()
        items.addAll(model)
    }

}
