package ru.fenroria.news.lib.core.websocket

/**
 * commentId: ID комментария
 * recordId: ID материала, к которому относится комментарий
 * parentId: ID комментария, в ответ на который был оставлен текущий комментарий. может быть null
 */
data class NewCommentData(var commentId: Long? = null, var recordId: Long? = null, var parentId: Long? = null)
