/*
 * Starts the app against a stub server created for each test. It then reads the log that
 * Robolectric captured for the FlurryAgent tag and expects entries beginning with the app-start
 * and digest-screen event names.
 */
package unnamed

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AnalyticsTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun theStartRegistersTheFlurryBackendWhichGetsTheAppsEvents() {
        Launcher.start()
        val logged = ShadowLog.getLogsForTag("FlurryAgent").map { it.msg }
        assertTrue(logged.toString(), logged.any { it.startsWith("AppStart") } && logged.any { it.startsWith("DigestScreen") })
    }
}
