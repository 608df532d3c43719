package ru.fenroria.news.lib.core.websocket

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.tinder.scarlet.Message as Message2
import com.tinder.scarlet.MessageAdapter as MessageConverter

import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

import okio.Buffer

class GsonMessageAdapter<T> private constructor(
    private val gson: Gson,
    private val typeAdapter: TypeAdapter<T>
) :
    MessageConverter<T> {

    class Factory(private val gson: Gson = DEFAULT_GSON) : MessageConverter.Factory {

        /**
         * All converters from one Factory share the same Gson.
         */
        override fun create(type: Type, annotations: Array<Annotation>): MessageConverter<*> {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return GsonMessageAdapter(gson, adapter)
        }

        companion object {
            private val DEFAULT_GSON = Gson()
        }
    }

    override fun fromMessage(message: Message2): T {
        val string = when (message) {
            is Message2.Text -> message.value
            is Message2.Bytes -> String(message.value, Charsets.UTF_8)
        }
        val reader = gson.newJsonReader(string.reader())
        // Throws if the adapter reads a null value, such as a JSON null.
        return typeAdapter.read(reader)!!
    }

    override fun toMessage(data: T): Message2 {
        val buffer = Buffer()

        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        typeAdapter.write(jsonWriter, data)
        // Closing flushes the OutputStreamWriter; without it the buffer may be read before all
        // bytes reach it.
        jsonWriter.close()

        return Message2.Text(buffer.readByteString().utf8())
    }
}
