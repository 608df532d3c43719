// Stand-in for the messages host (wss://messages.example, see ConfigWebSocket), which can't be reached here: a small
// websocket server on this machine (RFC 6455 handshake and text frames over a ServerSocket, since the JDK's HttpServer
// has no websockets) for /wss/hot-news/subscribe and /wss/new-comments/subscribe?regionId=N. It pushes a region's hot
// news (stubs/server/data/news.json) or a stored comment (stubs/server/data/comments.json) to the region's subscribers.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class MessagesServer(dataDir: File = File("stubs/server/data")) {

    private val gson = Gson()
    private val news = JsonParser.parseString(File(dataDir, "news.json").readText()).asJsonObject.getAsJsonObject("regions")
    private val comments = JsonParser.parseString(File(dataDir, "comments.json").readText()).asJsonObject.getAsJsonArray("comments")

    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    private class Subscriber(val socket: Socket, val path: String, val regionId: Int)

    private val subscribers = CopyOnWriteArrayList<Subscriber>()

    val url: String get() = "ws://127.0.0.1:${server.localPort}"

    fun start(): MessagesServer = apply {
        thread(isDaemon = true, name = "messages-server") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    fun stop() {
        server.close()
        subscribers.forEach { it.socket.close() }
    }

    /** Pushes the region's hot news to the region's hot-news subscribers; returns how many got it. */
    fun pushHotNews(regionId: Int): Int =
        push(HOT_NEWS_PATH, regionId, gson.toJson(news.getAsJsonObject("$regionId").getAsJsonObject("menu")
            .getAsJsonObject("hotNews")["data"]))

    /** Pushes the stored comment as a new comment to the region's new-comment subscribers; returns how many got it. */
    fun pushNewComment(regionId: Int, commentId: Long): Int {
        val comment = comments.map { it.asJsonObject }.first { it["id"].asLong == commentId }
        return pushNewComment(regionId, commentId, comment["recordId"].asLong, comment["parentId"].asLong)
    }

    /** Pushes a comment posted since the start (an answer to [parentId], or 0) to the region's new-comment subscribers. */
    fun pushNewComment(regionId: Int, commentId: Long, recordId: Long, parentId: Long): Int = push(NEW_COMMENTS_PATH,
        regionId, gson.toJson(mapOf("commentId" to commentId, "recordId" to recordId, "parentId" to parentId)))

    private fun push(path: String, regionId: Int, json: String): Int =
        subscribers.filter { it.path == path && it.regionId == regionId }.count { subscriber ->
            try {
                synchronized(subscriber) { sendFrame(subscriber.socket.getOutputStream(), OP_TEXT, json.toByteArray()) }
                true
            } catch (e: IOException) {
                subscribers.remove(subscriber)
                false
            }
        }

    /** The handshake, then the client's frames (close and ping are answered, text is ignored) until it leaves. */
    private fun serve(socket: Socket) = socket.use {
        val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
        val out = socket.getOutputStream()
        val target = readLine(input).split(' ').getOrElse(1) { "" }
        val headers = generateSequence { readLine(input).takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val path = target.substringBefore('?')
        val regionId = target.substringAfter("regionId=", "").substringBefore('&').toIntOrNull()
        val key = headers["sec-websocket-key"]
        if (path !in listOf(HOT_NEWS_PATH, NEW_COMMENTS_PATH) || regionId == null || key == null ||
            !headers["upgrade"].equals("websocket", ignoreCase = true)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return@use
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).toByteArray()))
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
        val subscriber = Subscriber(socket, path, regionId)
        subscribers.add(subscriber)
        try {
            while (true) {
                val first = input.readUnsignedByte()
                val second = input.readUnsignedByte()
                var length = (second and 0x7f).toLong()
                if (length == 126L) length = input.readUnsignedShort().toLong()
                else if (length == 127L) length = input.readLong()
                val mask = ByteArray(4).also { if (second and 0x80 != 0) input.readFully(it) }
                val payload = ByteArray(length.toInt()).also { input.readFully(it) }
                payload.indices.forEach { payload[it] = (payload[it].toInt() xor mask[it % 4].toInt()).toByte() }
                when (first and 0x0f) {
                    OP_CLOSE -> { synchronized(subscriber) { sendFrame(out, OP_CLOSE, payload) }; break }
                    OP_PING -> synchronized(subscriber) { sendFrame(out, OP_PONG, payload) }
                }
            }
        } catch (e: IOException) {
            // The client went away.
        } finally {
            subscribers.remove(subscriber)
        }
    }

    private fun readLine(input: DataInputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c == -1 || c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    /** One unmasked, final frame (a server's frames carry no mask). */
    private fun sendFrame(out: OutputStream, opcode: Int, payload: ByteArray) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xff) }
            else -> { out.write(127); (7 downTo 0).forEach { out.write((payload.size.toLong() shr (8 * it)).toInt() and 0xff) } }
        }
        out.write(payload)
        out.flush()
    }

    companion object {
        /**
         * The system property that points the app's messages host at this server.
         */
        const val MESSAGES_HOST_PROPERTY = "news.messages.host"

        const val HOT_NEWS_PATH = "/wss/hot-news/subscribe"
        const val NEW_COMMENTS_PATH = "/wss/new-comments/subscribe"

        private const val WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        private const val OP_TEXT = 0x1
        private const val OP_CLOSE = 0x8
        private const val OP_PING = 0x9
        private const val OP_PONG = 0xA
    }
}
