package unnamed

/**
 * The app's colour theme: light, dark, or the device's (DEFAULT).
 */
enum class AppTheme { LIGHT, DARK, DEFAULT }
