package ru.fenroria.news.lib.news.presentation.ui.fragment

// Callback that forwards to the details presenter.
internal class PresenterAction(private val fragment: NewsDetailsFragment) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.presenter.applyCommentsUpdate()
    }
}
