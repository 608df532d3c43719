/*
 * Shows a full-width "more" row in the digest. On bind it sets the row's text and sets a listener
 * that passes the item's section link to the NewsClickListener when the button is tapped.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import ru.fenroria.news.lib.news.R

import unnamed.NewsClickListener
import unnamed.SubtitleItem

class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val moreButton: TextView = itemView.findViewById(R.id.more)

    /**
     * The safe cast means full span is set only when a StaggeredGridLayoutManager lays out this
     * row; with any other manager it is skipped.
     */
    init {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }

    fun bind(linkItem: SubtitleItem, onSectionClickListener: NewsClickListener) {

        moreButton.text = linkItem.text

        moreButton.setOnClickListener {
            onSectionClickListener.onSectionLinkClicked(linkItem.sectionLink)
        }
    }
}
