package ru.fenroria.news.lib.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.fenroria.news.lib.core.moxy.MvpAppCompatFragment

/**
 * A Moxy fragment whose view is inflated from layoutRes.
 */
abstract class BaseFragment : MvpAppCompatFragment() {

    abstract val layoutRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    /**
     * Runs the action on the view's message queue, after [delayMillis]; not at all when the view is gone by then.
     */
    fun postViewAction(delayMillis: Long = 0L, action: () -> Unit) {
        view?.postDelayed({ if (view != null) action() }, delayMillis)
    }
}
