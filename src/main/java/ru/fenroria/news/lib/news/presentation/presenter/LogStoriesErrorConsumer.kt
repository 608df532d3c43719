/*
 * Serves as the error callback for loading one story and returns without touching any presenter
 * state.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import unnamed.Consumer

object LogStoriesErrorConsumer :  Consumer<Throwable?> {
    override fun accept(error: Throwable?) {
        "getStories ${error?.message}"
    }
}
