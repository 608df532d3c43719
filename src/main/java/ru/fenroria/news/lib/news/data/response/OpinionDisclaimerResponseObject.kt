/*
 * A disclaimer block of an opinion article, read by blockType "opinionDisclaimer".
 */
package ru.fenroria.news.lib.news.data.response

data class OpinionDisclaimerResponseObject(
    val text: String? = null
) : BlockElementResponseObject()
