/*
 * A Moxy presenter base that collects RxJava subscriptions in one CompositeDisposable and disposes
 * all of them in onDestroy, before the base teardown.
 */
package ru.fenroria.news.lib.core.entity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Keeps the presenter's subscriptions and disposes them when the presenter is destroyed.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val compositeDisposable = CompositeDisposable()

    fun addToComposite(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Both addToComposite forms take a Disposable on the JVM, so this one needs its own name to
     * avoid a clash.
     */
    @JvmName("addThisToComposite")
    fun Disposable.addToComposite() {
        compositeDisposable.add(this)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
