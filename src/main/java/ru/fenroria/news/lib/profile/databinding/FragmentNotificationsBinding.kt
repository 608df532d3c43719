package ru.fenroria.news.lib.profile.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.profile.R

/**
 * The views of fragment_notifications that the notifications screen uses (view binding's class, by hand).
 */
class FragmentNotificationsBinding private constructor(
    val root: View,
    val listNotification: RecyclerView,
    val emptyStateView: EmptyStateView
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentNotificationsBinding(
            view, view.findViewById(R.id.listNotification), view.findViewById(R.id.emptyStateView)
        )
    }
}
