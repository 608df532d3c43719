/*
 * Discards every Boolean it receives, leaving success results of a subscription unhandled.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import unnamed.Consumer

object IgnoreBooleanConsumer :  Consumer<Boolean> {
    override fun accept(value: Boolean) {
    }

}
