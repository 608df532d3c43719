// Stand-in for the news site's profile and feedback servers (part of StubServer): the company's "about" links and
// legal information, the users' notifications, messages to the support service and news sent to the newsroom (kept
// in memory), and the signed-in user's profile edits with a new avatar (served back from memory).
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProfileServer(dataDir: File, private val auth: AuthServer) {

    /** A message as the server took it: its fields and the names of its attached files. */
    class Message(val fields: Map<String, String>, val files: List<String>)

    private val gson = Gson()
    private val data = gson.fromJson(File(dataDir, "profile.json").readText(), JsonObject::class.java)
    private val avatars = ConcurrentHashMap<Long, ByteArray>()

    val supportMessages = CopyOnWriteArrayList<Message>()
    val newsMessages = CopyOnWriteArrayList<Message>()

    fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/profile/")
        when {
            exchange.requestMethod == "GET" && path == "company" -> respond(exchange, 200, gson.toJson(data.get("company")))
            exchange.requestMethod == "GET" && path == "notifications" -> respond(exchange, 200, gson.toJson(data.get("notifications")))
            exchange.requestMethod == "POST" && path == "support" -> support(exchange)
            exchange.requestMethod == "POST" && path == "news" -> news(exchange)
            exchange.requestMethod == "GET" && path.startsWith("avatars/") -> avatar(exchange, path.removePrefix("avatars/"))
            else -> respond(exchange, 404, """{"error":"not found: ${exchange.requestURI.path}"}""")
        }
    }

    /** POST users/profile: the form (url-encoded, or multipart with the new avatar file). */
    fun updateProfile(exchange: HttpExchange) {
        val (fields, files) = fields(exchange)
        val avatarUrl = { id: Long ->
            files["newAvatarFile"]?.let { bytes ->
                avatars[id] = bytes
                "http://127.0.0.1:${exchange.localAddress.port}/api/profile/avatars/$id?v=${System.nanoTime()}"
            }
        }
        val (code, body) = auth.updateProfile(exchange.requestHeaders.getFirst("X-App-Auth"), fields, avatarUrl)
        respond(exchange, code, body)
    }

    private fun support(exchange: HttpExchange) {
        if (!auth.hasSession(exchange.requestHeaders.getFirst("X-App-Session"))) return answer(exchange, 400, "Требуется сессия")
        val (fields, files) = fields(exchange)
        when {
            fields["content"].isNullOrBlank() -> answer(exchange, 400, "Введите сообщение")
            fields["phone"].isNullOrBlank() && fields["email"].isNullOrBlank() -> answer(exchange, 400, "Укажите e-mail или телефон")
            else -> {
                supportMessages.add(Message(fields, files.keys.toList()))
                answer(exchange, 200, "Сообщение отправлено")
            }
        }
    }

    private fun news(exchange: HttpExchange) {
        val (fields, files) = fields(exchange)
        when {
            fields["content"].isNullOrBlank() -> answer(exchange, 400, "Введите текст новости")
            fields["contacts"].isNullOrBlank() -> answer(exchange, 400, "Укажите контакты")
            else -> {
                newsMessages.add(Message(fields, files.keys.toList()))
                answer(exchange, 200, "Новость отправлена")
            }
        }
    }

    private fun avatar(exchange: HttpExchange, id: String) {
        val bytes = id.toLongOrNull()?.let { avatars[it] } ?: return respond(exchange, 404, """{"error":"no avatar"}""")
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange, code: Int, detail: String) =
        respond(exchange, code, gson.toJson(mapOf("detail" to detail, "status" to code.toString(), "title" to detail)))

    private fun respond(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * The text fields of the request (url-encoded or multipart), and the multipart files by their part names (the
     * last of a name when repeated is kept under "name", the others under "name#n").
     */
    private fun fields(exchange: HttpExchange): Pair<Map<String, String>, Map<String, ByteArray>> {
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) return StubServer.form(exchange) to emptyMap()
        val boundary = ("--" + type.substringAfter("boundary=").trim('"')).toByteArray(Charsets.ISO_8859_1)
        val body = exchange.requestBody.readBytes()
        val text = mutableMapOf<String, String>()
        val files = mutableMapOf<String, ByteArray>()
        split(body, boundary).forEach { part ->
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0).takeIf { it >= 0 } ?: return@forEach
            val headers = String(part, 0, headerEnd, Charsets.UTF_8)
            val name = headers.substringAfter("name=\"", "").substringBefore('"').takeIf { it.isNotEmpty() } ?: return@forEach
            var content = part.copyOfRange(headerEnd + 4, part.size)
            if (content.size >= 2 && content[content.size - 2] == '\r'.code.toByte()) content = content.copyOfRange(0, content.size - 2)
            if ("filename=\"" in headers) {
                files[if (name in files) "$name#${files.size}" else name] = content
            } else {
                text[name] = String(content, Charsets.UTF_8)
            }
        }
        return text to files
    }

    private fun split(body: ByteArray, boundary: ByteArray): List<ByteArray> {
        val parts = mutableListOf<ByteArray>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val from = start + boundary.size
            val next = indexOf(body, boundary, from)
            if (next < 0) break
            parts.add(body.copyOfRange(from, next))
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - what.size) {
            for (j in what.indices) if (data[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }
}
