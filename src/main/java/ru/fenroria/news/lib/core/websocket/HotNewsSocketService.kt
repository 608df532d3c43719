package ru.fenroria.news.lib.core.websocket

import unnamed.EventStream
import unnamed.ReceiveMessages

interface HotNewsSocketService {

    /**
     * Every incoming message is decoded as one HotNewsData event.
     */
    @ReceiveMessages
    fun observeHotNews(): EventStream<HotNewsData>

}
