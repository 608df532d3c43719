/*
 * Renders a news feed from section items by registering nine delegates in a fixed order. All nine
 * share the same click listener. Five of them, for photo articles, video, horizontal articles,
 * region news and small articles, also get the Glide RequestManager. Three, for horizontal
 * articles, region news and small articles, also get currentRegionId. setItems swaps the whole
 * list on each call.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.ColumnNewsAdapter
import unnamed.HorizontalArticleAdapter
import unnamed.LinkItemAdapterDelegate
import unnamed.NewsClickListener
import unnamed.PhotoArticleDelegate
import unnamed.RegionNewsDelegate
import unnamed.SectionDelegate
import unnamed.SectionItem
import unnamed.SectionLinkDelegate
import unnamed.SmallArticleAdapter
import unnamed.VideoDayAdapter

/**
 * News adapter which handles items with delegate objects.
 */
class NewsAdapter(
    onSectionClickListener: NewsClickListener,
    glide: RequestManager,
    val recycledViewPool: Int? = null,
    val currentRegionId: Int
) : AbstractDelegatesAdapter<Any, List<SectionItem>>() {

    override fun setItems(model: List<SectionItem>) {
        items.clear()
        items.addAll(model)
    }

    init {
        delegatesManager.addDelegate(PhotoArticleDelegate(onSectionClickListener, glide))
        delegatesManager.addDelegate(VideoDayAdapter(onSectionClickListener, glide))
        delegatesManager.addDelegate(HorizontalArticleAdapter(onSectionClickListener, glide, currentRegionId))
        // Unlike the others, the region delegate takes currentRegionId as its first argument, and
        // its last argument is a lambda that always returns false.
        delegatesManager.addDelegate(RegionNewsDelegate(currentRegionId, onSectionClickListener, glide, { false }))
        delegatesManager.addDelegate(SmallArticleAdapter(onSectionClickListener, glide, currentRegionId))
        delegatesManager.addDelegate(SectionDelegate(onSectionClickListener))
        delegatesManager.addDelegate(SectionLinkDelegate(onSectionClickListener))
        delegatesManager.addDelegate(LinkItemAdapterDelegate(onSectionClickListener))
        delegatesManager.addDelegate(ColumnNewsAdapter(onSectionClickListener))
    }
}
