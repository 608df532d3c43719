/*
 * Holds AutoItem entries with their store time; an empty list with timestamp 0 counts as empty.
 */
package unnamed

class AutoListCache(val autoList: List<AutoItem>, val timestamp: Long) {
    fun isEmpty(): Boolean = autoList.isEmpty() && timestamp == 0L

    fun isExpired(): Boolean {
        // 900000 ms is 15 minutes, so the cache counts as expired once its timestamp is more than
        // 15 minutes old.
        val threshold = System.currentTimeMillis() - 900000L
        return threshold > timestamp
    }

    companion object {
        fun empty(): AutoListCache = AutoListCache(emptyList(), 0L)
    }
}
