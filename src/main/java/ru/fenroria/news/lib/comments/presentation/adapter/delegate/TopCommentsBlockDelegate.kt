/*
 * Draws the top-comments block of a list adapter as four tabs over a nested list of comment rows.
 * ViewHolder.bind stores the block's data, selects the tab whose index commentListener holds and
 * shows that tab's comments. Choosing a tab reports the new index back to commentListener and
 * shows that tab's list. The nested RowsAdapter turns the rows into views through CommentAdapter,
 * which is given this delegate's listener, list controller and font controller.
 */
package ru.fenroria.news.lib.comments.presentation.adapter.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import ru.fenroria.news.lib.comments.R
import unnamed.CommentAdapter
import unnamed.CommentClickListener
import unnamed.CommentItem
import unnamed.CommentListController
import unnamed.FontController
import unnamed.TopComment
import unnamed.TopComments
import unnamed.User
import unnamed.inflate
import unnamed.setVisible

/**
 * The top comments of an article: tabs for the popular, most liked, most disliked and most voted on comments, the
 * comments of the tab chosen under them (drawn as comment rows). The chosen tab is the screen's, so it survives
 * rebinding.
 */
class TopCommentsBlockDelegate(
    private val commentListener: CommentClickListener,
    private val listController: CommentListController,
    private val fontController: FontController
) : AdapterDelegate<List<Any>?>() {

    /**
     * getOrNull makes an out-of-range position answer false instead of throwing.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is TopComments

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.details_item_top_comments))

    /**
     * The cast holds because this delegate's view type is claimed only for TopComments items.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bind(items[position] as TopComments)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tabs: TabLayout = itemView.findViewById(R.id.topTabs)
        private val list: RecyclerView = itemView.findViewById(R.id.topList)
        private val empty: TextView = itemView.findViewById(R.id.topEmpty)
        /**
         * Each holder has its own nested adapter, and show replaces its items.
         */
        private val adapter = RowsAdapter()
        /**
         * Stays null until the first bind, and show does nothing before that.
         */
        private var topComments: TopComments? = null

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            // The tab order gives the index that show uses: 0 popular, 1 positive, 2 negative, 3
            // votes.
            TITLES.forEach { tabs.addTab(tabs.newTab().setText(it)) }
            // The listener is added after the tabs, so the first tab's selection while the tabs
            // are added reaches neither commentListener nor show.
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The index is stored with commentListener first, so a later bind of a
                    // recycled holder comes back to this tab.
                    commentListener.onTopCommentsListIdChanged(tab.position)
                    show(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        fun bind(item: TopComments) {
            topComments = item
            // The stored index is clamped to the four tabs: 5 becomes 3 (votes) and -1 becomes 0
            // (popular).
            val listId = commentListener.getTopCommentsListId().coerceIn(0, TITLES.size - 1)
            // Selecting a different tab fires onTabSelected, which stores and shows it. The show
            // call below repeats that with the same index and covers the case where the tab was
            // already selected.
            if (tabs.selectedTabPosition != listId) tabs.getTabAt(listId)?.select()
            show(listId)
        }

        private fun show(listId: Int) {
            val item = topComments ?: return
            // Any index other than 1 to 3 falls back to the popular list.
            val comments = when (listId) {
                1 -> item.positive
                2 -> item.negative
                3 -> item.votes
                else -> item.popular
            }
            adapter.items = comments.map { it.toCommentItem() }
            // The whole list is swapped, so every row of the nested list is redrawn.
            adapter.notifyDataSetChanged()
            // The empty label is visible exactly when the chosen list has no comments.
            empty.setVisible(comments.isEmpty())
        }
    }

    /**
     * Maps a top comment to the row model that CommentAdapter draws; the literal arguments are the
     * same for every row.
     */
    private fun TopComment.toCommentItem() = CommentItem(
        date, id, true, text,
        User(user.userId, user.nick, user.avatar, user.sex, user.trusted),
        childrenCount, votesMinus, votesPlus, 0, false
    )

    /**
     * A plain RecyclerView adapter over a delegates manager, holding the CommentItem rows that
     * show builds.
     */
    private inner class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Any> = emptyList()
        // CommentAdapter is cast to this item type so the manager can hold it, and the view types
        // come from it.
        private val delegates = AdapterDelegatesManager<List<Any>?>()
            .addDelegate(CommentAdapter(commentListener, listController, fontController) as AdapterDelegate<List<Any>?>)

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = delegates.getItemViewType(items, position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegates.onBindViewHolder(items, position, holder)
    }

    companion object {
        /**
         * String resources for the tab labels, in the index order used by show and by the clamp in
         * bind.
         */
        private val TITLES = listOf(R.string.top_popular, R.string.top_positive, R.string.top_negative, R.string.top_votes)
    }
}
