package unnamed

/**
 * Converts values of type [T] from and to other representations.
 */
interface ValueBuilder<T : Any> {

    /**
     * The result is nullable, so callers must handle input that yields no value.
     */
    fun fromString(value: String): T?

    fun fromReference(value: String): T?

    fun merge(value: T?): T?

    fun serialize(value: T): String

    fun fromSource(value: ValueSource): T?

    val default: T
}
