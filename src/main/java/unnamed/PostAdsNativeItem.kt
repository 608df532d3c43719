/*
 * Detail item that holds an optional title, null by default.
 */
package unnamed

data class PostAdsNativeItem(
    val title: String? = null
) : Detail
