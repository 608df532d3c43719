package ru.fenroria.news.navigation.presentation.presentation

/**
 * Error handler for the comments count updates stream in onFirstViewAttach.
 */
object CommentsErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        "new comments count ERROR  ${p1.message}"
    }
}
