/*
 * Pairs item configs with their capture time; isExpired turns true once more than 300,000 ms (five
 * minutes) have passed since then.
 */
package unnamed

class ConfigSnapshot(
    val configList: List<ItemConfig>,
    val configTimeStamp: Long
) {
    val isExpired: Boolean
        get() = System.currentTimeMillis() - configTimeStamp > TIME_TO_LIVE_MILIS

    companion object {
        private const val TIME_TO_LIVE_MILIS = 5 * 60 * 1000
    }
}
