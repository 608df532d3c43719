package unnamed

/**
 * Clears and closes the app's caches and tells whether they have grown too big.
 */
interface CacheManager {
    fun clear()

    fun close()

    fun exceedsSizeLimit(): Boolean
}
