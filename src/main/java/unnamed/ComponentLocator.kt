package unnamed

import android.app.Activity
import ru.fenroria.news.lib.core.CoreApp

/**
 * Finds the app graph that injects a screen, from its activity.
 */
object ComponentLocator {
    fun locate(activity: Activity): AppComponent? = (activity.application as? CoreApp)?.component() as? AppComponent
}
