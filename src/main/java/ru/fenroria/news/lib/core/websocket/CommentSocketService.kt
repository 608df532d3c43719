/*
 * Scarlet service streaming new-comment events from the websocket as a Flowable.
 */
package ru.fenroria.news.lib.core.websocket

import com.tinder.scarlet.ws.Receive
import io.reactivex.Flowable

interface CommentSocketService {

    @Receive
    fun observeNewComment(): Flowable<NewCommentData>
}
