/*
 * Builds the article footer row: the delegate makes one ViewHolder per row view and hands each
 * FooterItem to it. The holder fills the author info, the optional label, one chip per tag and one
 * button per vote option. It then registers with the shared ArticleVotesController, so later vote
 * changes rebuild only the vote buttons through onVotesChanged. The item last bound is kept so
 * that callback has a footer to rebuild from. The registration lasts until onRecycled removes it,
 * and the info text follows the font controller's scale ratio.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.news.R
import unnamed.ArticleVotesController
import unnamed.DetailsRowDelegate
import unnamed.FontController
import unnamed.FooterItem
import unnamed.PhotoListener
import unnamed.Recyclable
import unnamed.VotesContainer
import unnamed.roundSize
import unnamed.setVisible

/**
 * The article's foot: its authors, the commercial label, the tags (a tap opens the news of a tag) and the reactions:
 * one button per vote option with its count, as read through the votes controller once it has read them. The reader
 * votes once; the chosen option is marked.
 */
class FooterDelegate(
    private val listener: PhotoListener,
    private val fontController: FontController,
    private val articleVotesController: ArticleVotesController
) : DetailsRowDelegate<FooterItem, FooterDelegate.ViewHolder>(FooterItem::class.java, R.layout.details_item_footer) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: FooterItem) = holder.bind(item)

    /**
     * Beyond binding, the holder listens for vote changes and is told of font changes and
     * recycling.
     */
    inner class ViewHolder(itemView: View) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable,
        ArticleVotesController.Listener {
        private val info: TextView = itemView.findViewById(R.id.info)
        private val label: TextView = itemView.findViewById(R.id.label)
        private val tags: FlexboxLayout = itemView.findViewById(R.id.tags)
        private val votesTitle: TextView = itemView.findViewById(R.id.votesTitle)
        private val votes: LinearLayout = itemView.findViewById(R.id.votes)
        // Read once, when the holder is built, so changeFontSize always scales the layout's own
        // size and the ratios never compound: 14px at ratio 1.5 gives 21px on every call.
        private val infoSize = info.textSize
        // Holders are reused, so the layout's own colors are kept here for badges that give no
        // text color.
        private val labelColors = label.textColors
        // Null until the first bind; onVotesChanged does nothing while it is null.
        private var item: FooterItem? = null

        fun bind(footer: FooterItem) {
            item = footer
            startListeningFontChanges()
            info.text = footer.info
            info.setVisible(footer.info.isNotBlank())
            val badge = footer.commercialLabel
            label.setVisible(badge != null && badge.text.isNotBlank())
            if (badge != null) {
                label.text = badge.text
                // A color of -1 counts as none given: the text falls back to labelColors and the
                // background to transparent, instead of keeping a previous badge's colors.
                if (badge.textColor != -1) label.setTextColor(badge.textColor) else label.setTextColor(labelColors)
                if (badge.backgroundColor != -1) label.setBackgroundColor(badge.backgroundColor) else label.setBackgroundColor(Color.TRANSPARENT)
            }
            bindTags(footer.tags)
            // The votes the controller holds now are read right away; later changes arrive through
            // onVotesChanged.
            articleVotesController.addListener(this)
            bindVotes(footer, articleVotesController.getVotes())
        }

        private fun bindTags(list: List<String>) {
            // Chips from the previously bound item are removed first; an empty list leaves the box
            // empty and hidden.
            tags.removeAllViews()
            tags.setVisible(list.isNotEmpty())
            val inflater = LayoutInflater.from(itemView.context)
            list.forEach { tag ->
                val chip = inflater.inflate(R.layout.view_tag_label, tags, false) as TextView
                chip.text = tag
                chip.setOnClickListener { listener.onTagClicked(tag) }
                tags.addView(chip)
            }
        }

        private fun bindVotes(footer: FooterItem, read: VotesContainer) {
            votes.removeAllViews()
            // An empty container from the controller means it has read no votes yet, so the counts
            // loaded with the article (footer.source) are shown; once it has votes, its copy wins.
            val source = if (read.votes.isEmpty()) footer.source else read
            val options = source.votes
            votesTitle.setVisible(options.isNotEmpty())
            votes.setVisible(options.isNotEmpty())
            val chosen = source.userVote
            val inflater = LayoutInflater.from(itemView.context)
            options.forEach { vote ->
                val button = inflater.inflate(R.layout.view_vote_button, votes, false) as TextView
                button.text = itemView.context.getString(R.string.vote_option, vote.title, vote.count)
                // chosen is the option name the reader voted for; while it is empty no button is
                // selected and all stay enabled, once it is set the matching one is selected and
                // every button is disabled, so only one vote can be cast.
                button.isSelected = vote.name == chosen
                button.isEnabled = chosen.isEmpty()
                // The tap passes only the option name; the buttons change only if the controller
                // reports back through onVotesChanged.
                button.setOnClickListener { articleVotesController.vote(vote.name) }
                votes.addView(button)
            }
        }

        override fun onVotesChanged(votes: VotesContainer) {
            item?.let { bindVotes(it, votes) }
        }

        override fun changeFontSize(ratio: Float) {
            // textSize is in pixels, so the scaled size is set in pixels too.
            info.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(infoSize * ratio).toFloat())
        }

        override fun onRecycled() {
            // Stops a recycled holder from receiving vote changes meant for the row it no longer
            // shows.
            articleVotesController.removeListener(this)
        }
    }
}
