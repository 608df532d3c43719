package ru.fenroria.news.navigation.presentation.presentation

/**
 * Error handler for the notification count stream created in onFirstViewAttach.
 */
object NotificationCountErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        "new notification count ERROR  ${p1.message}"
    }
}
