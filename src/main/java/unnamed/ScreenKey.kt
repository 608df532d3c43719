package unnamed

/**
 * The screens the app can start on, as the settings store them.
 */
enum class ScreenKey { DIGEST, WEATHER, PROFILE }
