/*
 * Turns a rules response into its page text, giving an empty string whenever the page, its data or
 * the text is null.
 */
@file:JvmName("CommentsRulesResponseObjectKt")

package ru.fenroria.news.lib.comments.data.response

fun CommentsRulesResponseObject.parse() = static_page?.data?.text.orEmpty()
