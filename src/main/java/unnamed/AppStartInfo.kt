package unnamed

/**
 * What the app reports when it starts: its version and the device it runs on.
 */
class AppStartInfo(
    val versionName: String,
    val buildNumber: Int,
    val osVersion: String,
    val device: String
)
