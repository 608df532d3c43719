/*
 * Logs notification count failures from the subscription made in onFirstViewAttach, with stack
 * trace.
 */
package ru.fenroria.news.navigation.presentation.presentation

import android.util.Log

object NotificationCountErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("NotificationCountError", "new notification count ERROR  ${p1.message}", p1)
    }
}
