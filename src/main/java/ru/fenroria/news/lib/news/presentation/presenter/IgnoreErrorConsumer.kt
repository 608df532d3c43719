/*
 * Discards every error it receives, including null, so failures are silently dropped.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import unnamed.Consumer

object IgnoreErrorConsumer :  Consumer<Throwable> {
    override fun accept(error: Throwable?) {
    }

}
