/*
 * Holds the outer response wrapper and a helper that puts a width into image URL templates.
 */
package ru.fenroria.news.lib.core.websocket.model

import java.util.Locale

data class ResponceResult(
        val result: Result? = null
)

/**
 * With width 300, "a##jpg" becomes "a_300.jpg", while a URL containing "resize##" in any letter
 * case gets "_300" with no dot.
 */
fun parseImageUrl(url: String, width: Int): String {
    return if (url.lowercase(Locale.getDefault()).contains("resize##")) {
        url.replace("##", "_$width")
    } else {
        url.replace("##", "_$width.")
    }
}
