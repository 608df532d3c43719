package unnamed

interface MutableProperty<T : Any, V : Any> : ReadableProperty<T, V>, Identifiable {

    /**
     * The setter is itself a function, so it can be called directly as setter(target, value).
     */
    fun getSetter(): Setter<T, V>

    /**
     * Writes a value of type [V] to a receiver of type [T].
     */
    interface Setter<T : Any, V : Any> : Writable<V>, (T, V) -> Unit
}
