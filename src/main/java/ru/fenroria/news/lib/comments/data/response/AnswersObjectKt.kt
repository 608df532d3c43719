package ru.fenroria.news.lib.comments.data.response

/**
 * The record (article) that [answer] was written under; 0 when the server names none.
 */
fun newsId(answer: AnswersObject): Long = answer.recordId ?: 0L
