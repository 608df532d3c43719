package unnamed

import android.content.Context
import ru.fenroria.news.lib.core.CoreApp

/**
 * Finds the weather graph of the running app for a screen's context.
 */
object DiHelper {
    fun getComponent(context: Context): WeatherComponent? = (context.applicationContext as? CoreApp)?.appComponent()?.weatherComponent
}
