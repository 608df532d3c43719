/*
 * Scarlet service streaming hot-news events from the websocket as a Flowable.
 */
package ru.fenroria.news.lib.core.websocket

import com.tinder.scarlet.ws.Receive
import io.reactivex.Flowable

interface HotNewsSocketService {

    @Receive
    fun observeHotNews(): Flowable<HotNewsData>

}
