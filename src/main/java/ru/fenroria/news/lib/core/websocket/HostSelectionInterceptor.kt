package ru.fenroria.news.lib.core.websocket

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectionInterceptor(val configWebSocket: ConfigWebSocket, val isComment: Boolean) : Interceptor {

    /**
     * The URL is rebuilt on every request, so a changed region or entry point takes effect on the
     * next connection.
     */
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        val newUrl: HttpUrl
        val newRequest = try {
            newUrl = if (isComment) {
                // A null parse result throws here and is caught below. HttpUrl takes only http(s), so ws(s) is
                // read as http(s), as OkHttp reads a websocket request's url.
                HttpUrl.parse(configWebSocket.getNewCommentUrl().replaceFirst("ws", "http"))!!
            } else {
                HttpUrl.parse(configWebSocket.getHotNewsUrl().replaceFirst("ws", "http"))!!
            }

            chain
                .request()
                .newBuilder()
                .url(newUrl)
                .build()
        } catch (e: Exception) {
            // Невалидный url: оставляем исходный запрос
            chain.request()
        }
        return chain.proceed(newRequest)
    }
}
