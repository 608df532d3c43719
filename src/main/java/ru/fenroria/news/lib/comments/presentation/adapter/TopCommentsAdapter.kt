/*
 * Lists top comments, with CommentAdapter as the only registered delegate. setItems first converts
 * TopCommentItem models through CommentItemMapper and then stores the result as the adapter's
 * items.
 */
package ru.fenroria.news.lib.comments.presentation.adapter

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import unnamed.CommentAdapter
import unnamed.CommentClickListener
import unnamed.CommentItemMapper
import unnamed.CommentListController
import unnamed.FontController
import unnamed.TopCommentItem
import unnamed.add

class TopCommentsAdapter(onCommentItemClickListener: CommentClickListener, commentListController: CommentListController, fontController: FontController) :
    AbstractDelegatesAdapter<Any, List<TopCommentItem>>() {

    init {
        delegatesManager.add(
            CommentAdapter(onCommentItemClickListener, commentListController, fontController)
        )
    }

    /**
     * Stores the mapped models rather than the raw models, then redraws all rows.
     */
    override fun setItems(model: List<TopCommentItem>) {
        items.clear()
        items.addAll(CommentItemMapper.map(model))
        notifyDataSetChanged()
    }
}
