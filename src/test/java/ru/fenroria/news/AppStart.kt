/*
 * Starts StubServer and MessagesServer, points the config, exchange and websocket hosts at them
 * through system properties, and launches BottomBarNavigationActivity with a launcher intent. It
 * then lets both the main looper and real time run for about three seconds. After that it dumps
 * every visible non-blank text and a PNG of the decor view, and prints the texts. Both servers are
 * stopped in finally, so a failed launch does not leave them running.
 */
package ru.fenroria.news

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.fenroria.news.lib.core.websocket.ConfigWebSocket
import ru.fenroria.news.navigation.presentation.ui.activity.BottomBarNavigationActivity
import stubs.server.MessagesServer
import stubs.server.StubServer
import unnamed.ExchangeApiService

/**
 * The program's start (README): the stand-in servers, then NuevoApp and its launcher under Robolectric as the host,
 * started from the launcher icon; once settled, what the screen shows goes to target/start/ (texts.txt, screen.png).
 * Run with `mvn test -Dtest=AppStart`; the default test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StubServer().start()
        val messages = MessagesServer().start()
        // The properties are set before the activity is built, so any code that reads them while
        // the app starts finds these servers' URLs.
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        System.setProperty(ExchangeApiService.HOST_PROPERTY, server.url)
        System.setProperty(ConfigWebSocket.HOST_PROPERTY, messages.url)
        try {
            // ACTION_MAIN with CATEGORY_LAUNCHER is the same intent that a tap on the launcher
            // icon sends.
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // setup() drives the activity through create, start, resume and becoming visible.
            val activity = Robolectric.buildActivity(BottomBarNavigationActivity::class.java, launch).setup().get()
            // There are 30 rounds of 100 ms. idleFor moves the paused main looper's clock on and
            // runs the tasks that come due. The real sleep lets work on other threads, such as
            // server responses, arrive. Together they make about three seconds on both clocks.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val root = activity.window.decorView
            val out = File("target/start").apply { mkdirs() }
            File(out, "texts.txt").writeText(texts(root).joinToString("\n"))
            // The bitmap takes the decor view's size after layout. Bitmap.createBitmap throws if
            // the width or height is 0.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 has no effect.
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println(File(out, "texts.txt").readText())
        } finally {
            messages.stop()
            server.stop()
        }
    }

    /**
     * A hidden view prunes its whole subtree, because isShown is false under any invisible
     * ancestor. A TextView gives its text only when it is not blank. A ViewGroup flattens its
     * children in order, depth-first.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
