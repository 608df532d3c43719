/*
 * An "AppStart" analytics event reporting the app version, build number as text, Android version
 * and device model.
 */
package unnamed

class AppStartEvent(private val info: AppStartInfo) : AnalyticsEvent {
    override val name: String = "AppStart"

    override val params: Map<String, String>
        get() = mapOf(
            "Version" to info.versionName,
            "Build" to info.buildNumber.toString(),
            "Android" to info.osVersion,
            "Device" to info.device
        )
}
