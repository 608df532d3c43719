/*
 * Connects the notifications screen to NotificationsLoader. onLoad gives the loader a listener
 * whose callbacks go straight to the view, while refresh, paging and marking as read are passed on
 * to the loader. The loader is cancelled when the presenter is destroyed.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.NotificationsFragmentView
import unnamed.Notification
import unnamed.NotificationsLoader
import unnamed.Router

@InjectViewState
class NotificationsFragmentPresenter(
    private val router: Router,
    private val notificationsLoader: NotificationsLoader
) : BasePresenter<NotificationsFragmentView>() {
    private var disposable: Disposable? = null

    private fun showNotifications(notifications: List<Notification>) {
        // The notifications are copied into a new list, so the view never holds the list the
        // loader passed in.
        val ln : MutableList<Notification> = mutableListOf()
        ln.addAll(notifications)
        viewState.replaceNotifications(ln)
    }

    fun onBackClick(): Boolean {
        this.router.openMain()
        return true
    }

    fun onLoad() {
        // Each call gives the loader a new listener object.
        notificationsLoader.loadNotifications(object : NotificationsLoader.Listener {
            override fun onEmpty(empty: Boolean) { viewState.showEmpty(empty) }
            override fun onNotifications(notifications: MutableList<Notification>) { showNotifications(notifications) }
            override fun showLoading(loading: Boolean) { viewState.showLoading(loading) }
        })
    }

    fun onRefresh() {
        notificationsLoader.refresh()
    }

    fun loadMore() {
        notificationsLoader.loadMore()
    }

    /** What the user has seen counts as read once the screen is left. */
    fun onStopView() {
        notificationsLoader.markRead()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is cancelled after the base presenter's own teardown has run.
        notificationsLoader.cancel()
        disposable?.dispose()
    }
}
