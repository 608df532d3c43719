/*
 * Binds a digest section header. The header frame is clickable only when the item has a non-empty
 * section link, and a tap passes that link to the NewsClickListener. A view analytics event is
 * sent whenever a header whose text exactly equals TOP_5_NAME is bound.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.fenroria.news.lib.news.R

import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.EventAction
import unnamed.Header
import unnamed.NewsClickListener
import unnamed.sectionLink
import unnamed.text
import unnamed.DigestBlock as NewsSection

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val TOP_5_NAME = "Топ 5"
    }

    val title: TextView = itemView.findViewById(R.id.newsTitle)
    private val titleFrame: FrameLayout = itemView.findViewById(R.id.titleFrame)

    fun bind(titleItem: Header, onSectionClickListener: NewsClickListener) {
        title.text = titleItem.text
        if (!titleItem.sectionLink.isNullOrEmpty()) {
            titleFrame.setOnClickListener {

                onSectionClickListener.onSectionLinkClicked(titleItem.sectionLink)
            }
        } else {
            // Clearing the listener and the clickable flag keeps a reused holder from keeping the
            // previous header's link.
            titleFrame.setOnClickListener(null)
            titleFrame.isClickable = false
        }
        // This runs on every bind, so the Top5 view event is sent again each time this header is
        // rebound, for example after scrolling back to it.
        if (titleItem.text == TOP_5_NAME){
            val section = NewsSection.Top5
            AnalyticsTracker.track(AnalyticsEvent(section,  EventAction.View))
        }
    }
}
