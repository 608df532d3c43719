package ru.fenroria.news.navigation.presentation.presentation

/**
 * Error handler for the comments count request in subscribeToTabUpdates.
 */
object NotificationErrorLogger: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        "22${p1.message}"
    }
}
