package unnamed

import java.io.IOException
import java.lang.reflect.Type

/**
 * Converts a [Message2] to a value of type [T] and back.
 */
interface MessageConverter<T> {
    /**
     * Converts [message] to a value of type [T].
     */
    @Throws(IOException::class)
    fun fromMessage(message: Message2): T

    /**
     * Converts [data] of type [T] to a [Message2].
     */
    @Throws(IOException::class)
    fun toMessage(data: T): Message2

    /**
     * Creates a [MessageConverter] for the given type and annotations.
     */
    interface Factory {
        /**
         * Gets the reflected target type and its annotations, so a converter can be chosen per
         * declaration.
         */
        fun create(type: Type, annotations: Array<Annotation>): MessageConverter<*>
    }
}
