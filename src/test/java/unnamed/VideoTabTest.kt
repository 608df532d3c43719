/*
 * Drives the video tab of the full app against a StubServer started before each test and stopped
 * after it, with the config host property set to that server. openVideoTab turns the video button
 * flag on as a remote config default and starts the app through Launcher. It waits for the digest
 * to show a known heading, then switches the bottom bar to the video item and waits for the served
 * video title. One test checks the shown tab. The other serves a copy of the data in which the
 * video's article link points to a photo page, taps the chevron, and expects no RxJava errors and
 * the video screen still shown.
 */
package unnamed

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoYouTubeFragment
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import ru.rugion.android.news.r72.R
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class VideoTabTest {

    private lateinit var server: StubServer

    @get:Rule
    val temp = TemporaryFolder()

    @Before
    fun serve() {
        // Stored data is deleted first, so content saved by an earlier test cannot be shown in
        // place of what this server serves.
        Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
        server = StubServer().start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
    }

    @After
    fun stop() = server.stop()

    /** Starts the app with the video tab's flag on and opens the tab once the digest is shown, then waits for its video. */
    private fun openVideoTab(): BottomBarNavigationActivity {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("ui_buttonVideo" to true))
        // setDefaultsAsync completes later, so the flag is polled until it reads true, and only
        // then is the app started.
        assertTrue(Launcher.settleUntil { config.getBoolean("ui_buttonVideo") })

        val activity = Launcher.start()
        // The digest heading appearing means the first screen has loaded; only then is the tab
        // switched.
        assertTrue(Launcher.settleUntil { Launcher.texts(Launcher.shownScreen(activity)!!.requireView()).contains("Видео дня") })
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.action_video
        assertTrue(Launcher.settleUntil { Launcher.shownScreen(activity) is VideoFragment })

        val video = Launcher.shownScreen(activity) as VideoFragment
        assertTrue(Launcher.settleUntil { Launcher.texts(video.requireView()).contains("Полёт над мостом") })
        return activity
    }

    @Test
    fun withTheFlagOnTheVideoTabShowsTheVideosOfTheServedDigest() {
        val video = Launcher.shownScreen(openVideoTab()) as VideoFragment
        assertTrue(Launcher.texts(video.requireView()).contains("Видео: Редакция"))
        // The pager has one page, hosted as the screen's only child fragment.
        assertEquals(1, video.requireView().findViewById<ViewPager2>(R.id.videoPager).adapter!!.itemCount)
        assertTrue(video.childFragmentManager.fragments.single() is VideoYouTubeFragment)
    }

    @Test
    fun aVideoWhoseArticleLinkIsAPhotoPageStaysShownWhenItsChevronIsTapped() {
        // The server started in @Before is replaced. Its data folder is copied into a temporary
        // folder and one link in news.json is rewritten. A new server then serves the copy, and
        // the host property is set to its url.
        server.stop()
        val data = temp.newFolder().also { File("stubs/server/data").copyRecursively(it) }
        File(data, "news.json").run { writeText(readText().replace("https://news.example/video/801/", "https://news.example/photo/801/")) }
        server = StubServer(data).start()
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        val activity = openVideoTab()
        val errors = mutableListOf<Throwable>()
        // Errors RxJava would pass to its global handler are collected so the test can require
        // none. reset in finally restores global handling for later tests.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // The chevron must be shown before it is clicked, so the tap is one a user could make.
            Launcher.shownScreen(activity)!!.requireView().findViewById<View>(R.id.chevron).also { assertTrue(it.isShown) }.performClick()
            Launcher.settle()
            assertEquals(emptyList<Throwable>(), errors)
            assertTrue(Launcher.shownScreen(activity) is VideoFragment)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
