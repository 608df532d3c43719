package unnamed

import java.util.concurrent.ConcurrentHashMap

abstract class HistogramRegistry {
    private val histograms: ConcurrentHashMap<String, Unit> by lazy { ConcurrentHashMap() }

    /**
     * Returns whether the given histogram is registered successfully or not.
     */
    fun registerHistogram(histogramName: String): Boolean =
        if (histograms.containsKey(histogramName)) {
            false
        } else {
            // putIfAbsent settles races. Only one caller per name gets true, even after both pass
            // containsKey.
            histograms.putIfAbsent(histogramName, Unit) == null
        }
}
