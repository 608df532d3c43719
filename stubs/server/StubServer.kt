// Stand-in for the app's servers (the remote config host and the news API), which can't be reached here: a small
// HTTP server on this machine that serves the config document, with its API address pointing at itself, and the
// API's endpoints from the data files beside it.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(private val dataDir: File = File("stubs/server/data")) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    private val auth = AuthServer(dataDir)
    private val comments = CommentsServer(dataDir)
    private val rates = ExchangeServer(dataDir)
    private val news = NewsServer(dataDir, auth::hasSession, comments::count)
    private val weather = WeatherServer(dataDir)
    val profile = ProfileServer(dataDir, auth)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, """{"error":"${e.message}"}""")
            }
        }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            path.startsWith(CONFIG_PATH) -> respond(exchange, 200, config())
            path.startsWith("/api/profile/") -> profile.handle(exchange)
            path == "/api/users/profile" && exchange.requestMethod == "POST" -> profile.updateProfile(exchange)
            path.startsWith("/api/auth/") || path.startsWith("/api/users/") ->
                auth.handle(exchange.requestMethod, path, exchange.requestHeaders, query(exchange), form(exchange))
                    ?.let { (code, body) -> respond(exchange, code, body) }
                    ?: respond(exchange, 404, """{"error":"not found: $path"}""")
            path.startsWith("/api/comments") -> comments.handle(exchange.requestMethod, path, query(exchange),
                exchange.requestHeaders.getFirst("X-App-Auth").orEmpty(), form(exchange))
                .let { (code, body) -> respond(exchange, code, body) }
            path.startsWith("/exchange/") -> rates.handle(path, query(exchange)).let { (code, body) -> respond(exchange, code, body) }
            path.startsWith("/api/news/") -> news.handle(exchange).let { (code, body) -> respond(exchange, code, body) }
            path.startsWith("/weather/") -> (weather.handle(path, query(exchange)) ?: (404 to """{"error":"not found: $path"}""")).let { (code, body) -> respond(exchange, code, body) }
            else -> respond(exchange, 404, """{"error":"not found: $path"}""")
        }
    }

    private fun config() = File(dataDir, "config.json").readText().replace("\$API_URL", "$url/api")

    private fun respond(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val CONFIG_PATH = "/v2/public/configs/nuevo/android/"

        /**
         * The system property that points the app's config host at this server.
         */
        const val CONFIG_HOST_PROPERTY = "news.config.host"

        fun query(exchange: HttpExchange): Map<String, String> = exchange.requestURI.rawQuery.orEmpty()
            .split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        /**
         * The form fields of a url-encoded request body.
         */
        fun form(exchange: HttpExchange): Map<String, String> = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            .split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            println(server.url)
        }
    }
}
