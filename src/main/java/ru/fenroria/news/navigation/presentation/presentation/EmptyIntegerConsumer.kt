/*
 * Discards the integer values from the tab-update comments count subscription.
 */
package ru.fenroria.news.navigation.presentation.presentation

object EmptyIntegerConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Ignore
    }

}
