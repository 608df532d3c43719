package ru.fenroria.news.navigation.presentation.presentation

/**
 * Error handler for the notification stream created by subscribeToNotifications.
 */
object NotificationCountErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        "new notification count ERROR  ${p1.message}"
    }
}
