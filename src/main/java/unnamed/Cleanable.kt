package unnamed

/**
 * A database that the cache manager can clear, release and measure.
 */
interface Cleanable {
    /** Deletes the stored data. */
    fun clear()

    /** Lets go of what is held open. */
    fun close()

    /** The size on disk in bytes. */
    fun size(): Long
}
