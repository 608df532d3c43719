/*
 * Swallows errors from the delayed news-open timer so that they are not reported.
 */
package ru.fenroria.news.navigation.presentation.presentation

object IgnoreErrorConsumer: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Ignore
    }
}
