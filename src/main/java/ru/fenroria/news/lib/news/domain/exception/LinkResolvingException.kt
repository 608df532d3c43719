/*
 * Unchecked exception that carries the link which failed to resolve; the link defaults to an empty
 * string.
 */
package ru.fenroria.news.lib.news.domain.exception

class LinkResolvingException @JvmOverloads constructor(
    val failedLink: String = ""
) : RuntimeException()
