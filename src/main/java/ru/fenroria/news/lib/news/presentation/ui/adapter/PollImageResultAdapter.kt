/*
 * Delegate-based adapter for poll image results. It registers one PollImageResultDelegate, built
 * once from the font controller and the result item, and that delegate serves every row. setItems
 * swaps the row data.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details.PollImageResultDelegate
import unnamed.AnswerPoll
import unnamed.FontController
import unnamed.ImagesPollResult

class PollImageResultAdapter(
        fontController: FontController,
        imagesPollItem: ImagesPollResult
) : AbstractDelegatesAdapter<Any, List<AnswerPoll>>() {

    init {
        delegatesManager.addDelegate(PollImageResultDelegate(fontController, imagesPollItem))
    }

    override fun setItems(model: List<AnswerPoll>) {
        items.clear()
        items.addAll(model)
    }
}
