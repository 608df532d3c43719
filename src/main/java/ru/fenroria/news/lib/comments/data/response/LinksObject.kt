/*
 * Holds two nullable strings, comment and thread, with no defaults.
 */
package ru.fenroria.news.lib.comments.data.response

data class LinksObject(
    val comment: String?,
    val thread: String?
)
