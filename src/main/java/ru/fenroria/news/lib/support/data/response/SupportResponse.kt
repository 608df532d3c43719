/*
 * Carries a support reply's nullable detail, status and title, plus string status codes.
 */
package ru.fenroria.news.lib.support.data.response

class SupportResponse(
        val detail: String?,
        val status: String?,
        val title: String?
) {
    companion object {
        const val SUCCESS = "200"
        const val BAD_REQUEST = "400"
    }
}
