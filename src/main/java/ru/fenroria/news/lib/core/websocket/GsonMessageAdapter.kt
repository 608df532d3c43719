/*
 * A Scarlet message adapter that converts websocket frames to and from objects with Gson. Factory
 * builds one adapter per requested type from the Gson instance's TypeAdapter. fromMessage parses
 * text frames, or byte frames decoded as UTF-8, as JSON. toMessage writes JSON through a UTF-8
 * writer into an Okio buffer and always returns a text frame.
 */
package ru.fenroria.news.lib.core.websocket

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.tinder.scarlet.Message
import com.tinder.scarlet.MessageAdapter

import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

import okio.Buffer

class GsonMessageAdapter<T> private constructor(
    private val gson: Gson,
    private val typeAdapter: TypeAdapter<T>
) :
    MessageAdapter<T> {

    class Factory(private val gson: Gson = DEFAULT_GSON) : MessageAdapter.Factory {

        /**
         * All converters from one Factory share the same Gson.
         */
        override fun create(type: Type, annotations: Array<Annotation>): MessageAdapter<*> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return GsonMessageAdapter(gson, adapter)
        }

        companion object {
            private val DEFAULT_GSON = Gson()
        }
    }

    override fun fromMessage(message: Message): T {
        val string = when (message) {
            is Message.Text -> message.value
            is Message.Bytes -> String(message.value, Charsets.UTF_8)
        }
        val reader = gson.newJsonReader(string.reader())
        // If the read yields null, for example for the JSON literal null, the !! throws.
        return typeAdapter.read(reader)!!
    }

    override fun toMessage(data: T): Message {
        val buffer = Buffer()

        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        typeAdapter.write(jsonWriter, data)
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its bytes into
        // the buffer before it is read.
        jsonWriter.close()

        return Message.Text(buffer.readByteString().utf8())
    }
}
