package ru.fenroria.news.lib.comments.data.response

/**
 * The answer of CommentsApi.getUserComment. No code reads a field of it yet, so it holds none.
 */
class UserCommentResponseObject
