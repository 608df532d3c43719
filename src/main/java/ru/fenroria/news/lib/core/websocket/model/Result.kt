/*
 * Middle layer of the response chain, holding an optional date result.
 */
package ru.fenroria.news.lib.core.websocket.model

data class Result(
        val data: DateResult? = null)
