/*
 * Middle layer of nesting, leading from NewCommentsResponseObject through NewDataObject to the
 * comment list.
 */
package ru.fenroria.news.lib.comments.data.response

data class NewCommentsObject(
    val data: NewDataObject?
)
