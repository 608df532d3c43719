package ru.fenroria.news.lib.core.websocket

import io.reactivex.Flowable
import unnamed.ReceiveMessages

interface CommentSocketService {

    /**
     * Every incoming message is decoded as one NewCommentData event.
     */
    @ReceiveMessages
    fun observeNewComment(): Flowable<NewCommentData>
}
