/*
 * Logs errors from the tab-update comments count subscription with the stack trace.
 */
package ru.fenroria.news.navigation.presentation.presentation

import android.util.Log

object NotificationErrorLogger: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("NotificationErrorLogger", "22${p1.message}", p1)
    }
}
