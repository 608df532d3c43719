package unnamed

/**
 * The app's build settings that the websocket config reads: the region taken when none is stored, and whether this
 * is a release build.
 */
class AppConfig(val defaultRegionId: Int, val isReleaseBuild: Boolean)
