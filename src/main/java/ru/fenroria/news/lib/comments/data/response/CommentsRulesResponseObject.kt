/*
 * Holds the nullable static page that parse() reduces to plain text.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentsRulesResponseObject(
    val static_page: StaticPage?
)
