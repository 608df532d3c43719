/*
 * DiffUtil callback for the news feed list. News rows are matched by newsId and count as changed
 * only when their title, comment count or main photo url differ. Ad rows and progress rows are
 * matched by type alone.
 */
package ru.fenroria.news.lib.news.presentation.model.newslist

import androidx.recyclerview.widget.DiffUtil
import unnamed.AdsItem
import unnamed.ListItem
import unnamed.NewsItemWrapper
import unnamed.ProgressItem

class NewsDiffCallback constructor(
    private val oldList: List<ListItem>,
    private val newList: List<ListItem>
) : DiffUtil.Callback() {
    public override fun getOldListSize(): Int {
        return oldList.size
    }

    public override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Any other field of newsDetails is ignored, so a change only there does not rebind the row.
     * ProgressItem pairs never satisfy this check, so a kept progress row is always reported as
     * changed.
     */
    public override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oItem is NewsItemWrapper && newItem is NewsItemWrapper &&
                oItem.newsDetails.title == newItem.newsDetails.title &&
                oItem.newsDetails.commentsCount == newItem.newsDetails.commentsCount &&
                oItem.newsDetails.mainPhoto?.url == newItem.newsDetails.mainPhoto?.url
                || oItem is AdsItem && newItem is AdsItem)
    }

    public override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oItem is NewsItemWrapper && newItem is NewsItemWrapper &&
                oItem.newsDetails.newsId == newItem.newsDetails.newsId
                || oItem is AdsItem && newItem is AdsItem
                || oItem is ProgressItem && newItem is ProgressItem
    }
}
