package unnamed

/**
 * Pairs each element with its zero-based position; the counter advances only when next is called.
 */
internal class IndexedIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> {
        // a negative index means the counter has overflowed
        return IndexedValue(index++.also { if (it < 0) o50.s() }, iterator.next())
    }
}
