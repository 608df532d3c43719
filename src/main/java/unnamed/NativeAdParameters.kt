/*
 * Immutable bundle of native-ad layout settings, with a separate dark-theme button color.
 */
package unnamed

data class NativeAdParameters(
    val size: SizeCategory,
    val showDomain: Boolean,
    val buttonColor: Int,
    val buttonColorDarkTheme: Int,
    val buttonBorderWeight: Float,
    val mediaViewPartOfScreenArea: Float,
)
