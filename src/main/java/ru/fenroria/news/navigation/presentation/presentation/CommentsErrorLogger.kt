/*
 * Logs a failure in the comment-answer count stream with its stack trace.
 */
package ru.fenroria.news.navigation.presentation.presentation

import android.util.Log

object CommentsErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Log.e("CommentsErrorLogger", "new comments count ERROR  ${p1.message}", p1)
    }
}
