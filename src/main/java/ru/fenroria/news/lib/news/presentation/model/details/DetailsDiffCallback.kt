/*
 * Compares two lists of detail-screen items for RecyclerView's DiffUtil. DiffUtil calls
 * areItemsTheSame to pair old and new rows, then calls areContentsTheSame on each matched pair to
 * decide whether that row must be rebound. Both lists are typed Any, so identity is decided by
 * checking the runtime type of both items and then, for most types, one identifying field such as
 * id, url, title, text or timestamp. Content comparison relies only on each item's own equals.
 */
package ru.fenroria.news.lib.news.presentation.model.details

import androidx.recyclerview.widget.DiffUtil
import unnamed.AdItem
import unnamed.BannerItem
import unnamed.BroadcastHeader
import unnamed.ButtonItem
import unnamed.CommentItem
import unnamed.CommentsBlockTitleItem
import unnamed.CustomWidgetItem
import unnamed.DoublePhotoItem
import unnamed.EmptyItem
import unnamed.FooterItem
import unnamed.GalleryItem
import unnamed.HeaderItem
import unnamed.ImagesPollResult
import unnamed.ItemsHolder
import unnamed.Link
import unnamed.ListDividerItem
import unnamed.LoaderItem
import unnamed.MarkerItem
import unnamed.NewsInfo
import unnamed.ParagraphContent
import unnamed.Photo
import unnamed.PostAdsNativeItem
import unnamed.PostDate
import unnamed.QuoteItem
import unnamed.ContentBlockItem
import unnamed.RelatedNewsItem
import unnamed.SeparatorItem
import unnamed.ShareItem
import unnamed.SpacerItem
import unnamed.TagGroup
import unnamed.TestItem
import unnamed.TextItem
import unnamed.VideoItem

class DetailsDiffCallback(
    private val oldList: List<Any>,
    private val newlist: List<Any>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newlist.size

    /**
     * The comparison is plain equals. For an item type without value equality, two distinct
     * instances always differ, so a matched pair of that type is always reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition] == newlist[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oItem = oldList[oldItemPosition]
        val newItem = newlist[newItemPosition]
        // Both items must have the same type, so mixed pairs and any unlisted type give false, and
        // DiffUtil removes the old row and inserts the new one. Types with no extra check, such as
        // NewsInfo, FooterItem or LoaderItem, match whenever both sides have that type.
        // SeparatorItem and MarkerItem match only when equal as whole objects. DoublePhotoItem
        // needs both the left and the right photo url to match. For example, old and new
        // HeaderItems both titled A are the same row even if other fields differ, and
        // areContentsTheSame then decides whether the row is redrawn.
        return oItem is BroadcastHeader && newItem is BroadcastHeader ||
                oItem is CustomWidgetItem && newItem is CustomWidgetItem && oItem.id == newItem.id ||
                oItem is NewsInfo && newItem is NewsInfo ||
                oItem is Photo && newItem is Photo && oItem.url == newItem.url ||
                oItem is RelatedNewsItem && newItem is RelatedNewsItem && oItem.id == newItem.id ||
                oItem is DoublePhotoItem && newItem is DoublePhotoItem &&
                oItem.rightPhoto.url == newItem.rightPhoto.url && oItem.leftPhoto.url == newItem.leftPhoto.url ||
                oItem is FooterItem && newItem is FooterItem ||
                oItem is ItemsHolder && newItem is ItemsHolder && oItem.items == newItem.items ||
                oItem is HeaderItem && newItem is HeaderItem && oItem.title == newItem.title ||
                oItem is AdItem && newItem is AdItem && oItem.id == newItem.id ||
                oItem is BannerItem && newItem is BannerItem && oItem.id == newItem.id ||
                oItem is Link && newItem is Link && oItem.url == newItem.url ||
                oItem is SeparatorItem && newItem is SeparatorItem && oItem == newItem ||
                oItem is ContentBlockItem && newItem is ContentBlockItem && oItem.id == newItem.id ||
                oItem is ParagraphContent && newItem is ParagraphContent && oItem.text == newItem.text ||
                oItem is PostDate && newItem is PostDate && oItem.dateTimeStamp == newItem.dateTimeStamp ||
                oItem is QuoteItem && newItem is QuoteItem && oItem.id == newItem.id ||
                oItem is VideoItem && newItem is VideoItem && oItem.id == newItem.id ||
                oItem is GalleryItem && newItem is GalleryItem && oItem.id == newItem.id ||
                oItem is TestItem && newItem is TestItem && oItem.testId == newItem.testId ||
                oItem is MarkerItem && newItem is MarkerItem && oItem == newItem ||
                oItem is TextItem && newItem is TextItem ||
                oItem is ListDividerItem && newItem is ListDividerItem ||
                oItem is CommentItem && newItem is CommentItem ||
                oItem is ShareItem && newItem is ShareItem ||
                oItem is ButtonItem && newItem is ButtonItem ||
                oItem is PostAdsNativeItem && newItem is PostAdsNativeItem ||
                oItem is CommentsBlockTitleItem && newItem is CommentsBlockTitleItem ||
                oItem is LoaderItem && newItem is LoaderItem ||
                oItem is TagGroup && newItem is TagGroup ||
                oItem is SpacerItem && newItem is SpacerItem ||
                oItem is ImagesPollResult && newItem is ImagesPollResult ||
                oItem is EmptyItem && newItem is EmptyItem
    }
}
