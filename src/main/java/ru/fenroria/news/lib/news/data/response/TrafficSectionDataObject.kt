/*
 * The traffic item of a digest section of type "traffic".
 */
package ru.fenroria.news.lib.news.data.response

data class TrafficSectionDataObject(
    val icon: String? = null,
    val level: Int = 0,
    val link: String? = null
)
