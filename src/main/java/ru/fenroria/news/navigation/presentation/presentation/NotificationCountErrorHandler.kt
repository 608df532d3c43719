/*
 * Logs notification count failures from subscribeToNotifications, including the message and stack
 * trace.
 */
package ru.fenroria.news.navigation.presentation.presentation

import android.util.Log

object NotificationCountErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("NotificationCountErrorHandler", "new notification count ERROR  ${p1.message}", p1)
    }
}
