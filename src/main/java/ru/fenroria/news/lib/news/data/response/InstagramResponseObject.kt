/*
 * An Instagram post block: image url, title, subtitle and link.
 */
package ru.fenroria.news.lib.news.data.response

data class InstagramResponseObject(
    val imageUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null
) : BlockElementResponseObject()
