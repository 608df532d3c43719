package ru.fenroria.news.lib.profile.presentation.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.data.response.NotAnswersObject
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.AnswerDelegate
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.NewCommentTitleDelegate
import ru.fenroria.news.lib.core.ui.adapter.ListLoadingAdapter
import ru.fenroria.news.lib.profile.R
import unnamed.AnswersListener
import unnamed.inflate

/**
 * The answers to the user's comments: the "new answers" header, the answers, or the row saying there are none.
 */
class CommentAnswersAdapter(nextPageListener: () -> Unit, listener: AnswersListener) :
    ListLoadingAdapter(nextPageListener) {

    init {
        delegatesManager.addDelegate(NewCommentTitleDelegate() as AdapterDelegate<List<Any>?>)
        delegatesManager.addDelegate(AnswerDelegate(listener) as AdapterDelegate<List<Any>?>)
        delegatesManager.addDelegate(NoAnswersDelegate() as AdapterDelegate<List<Any>?>)
    }

    /** The row shown when the user has no new answers. */
    private class NoAnswersDelegate : AdapterDelegate<List<Any>>() {
        override fun isForViewType(items: List<Any>, position: Int) = items[position] is NotAnswersObject

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_no_answers)) {}

        override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            val text = (items[position] as NotAnswersObject).text
            if (text.isNotEmpty()) (holder.itemView as TextView).text = text
        }
    }
}
