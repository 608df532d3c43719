package ru.fenroria.news.lib.authorization.data.response

import ru.fenroria.news.lib.comments.data.response.StaticPage

/**
 * The site rules, a static page like the comment rules.
 */
class RulesResponseObject(val static_page: StaticPage?)

/**
 * The rules' HTML; a missing page gives an empty string.
 */
fun RulesResponseObject.parse(): String = static_page?.data?.text.orEmpty()
