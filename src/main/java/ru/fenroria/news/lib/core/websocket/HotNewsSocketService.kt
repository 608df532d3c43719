package ru.fenroria.news.lib.core.websocket

import io.reactivex.Flowable
import unnamed.ReceiveMessages

interface HotNewsSocketService {

    /**
     * Every incoming message is decoded as one HotNewsData event.
     */
    @ReceiveMessages
    fun observeHotNews(): Flowable<HotNewsData>

}
