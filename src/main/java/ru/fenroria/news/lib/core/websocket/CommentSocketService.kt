package ru.fenroria.news.lib.core.websocket

import unnamed.EventStream
import unnamed.ReceiveMessages

interface CommentSocketService {

    /**
     * Every incoming message is decoded as one NewCommentData event.
     */
    @ReceiveMessages
    fun observeNewComment(): EventStream<NewCommentData>
}
