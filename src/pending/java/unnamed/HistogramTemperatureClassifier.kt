/*
 * Labels a histogram name on every call using a freshly obtained checker. A cold name is still
 * registered and returns "Cold". Otherwise "Cool" comes back when registerHistogram returns true,
 * and "Warm" when it returns false.
 */
package unnamed

class HistogramTemperatureClassifier(private val histogramColdTypeChecker: () -> HistogramColdTypeChecker) : HistogramRegistry() {

    fun classify(histogramName: String): String {
        return when {
            histogramColdTypeChecker().isCold(histogramName) -> {
                registerHistogram(histogramName)
                "Cold"
            }
            registerHistogram(histogramName) -> "Cool"
            else -> "Warm"
        }
    }

}
