/*
 * Builds the start report from the application object and the platform's build fields.
 */
package unnamed

import android.content.Context
import android.os.Build

import ru.fenroria.news.lib.core.CoreApp

object AppStartInfoFactory {

    fun create(context: Context): AppStartInfo {
        // Outside a CoreApp, or for null fields, values fall back to empty strings and build 0.
        val app = context.applicationContext as? CoreApp
        return AppStartInfo(
            versionName = app?.versionName ?: "",
            buildNumber = app?.buildNumber ?: 0,
            osVersion = Build.VERSION.RELEASE ?: "",
            device = Build.MODEL ?: ""
        )
    }
}
