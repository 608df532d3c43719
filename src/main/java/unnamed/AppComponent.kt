package unnamed

import android.app.Activity
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import ru.fenroria.news.lib.core.CoreApp

/**
 * The app's object graph, built once by CoreApp: the shared objects, and inject methods that set the fields of
 * the screens that ask for them.
 */
class AppComponent(val app: CoreApp) {

    val ciceroneHolder by lazy { CiceroneHolder() }

    val router: Router by lazy { ciceroneHolder.getCicerone().router }

    val navigatorHolder: EventSource by lazy {
        object : EventSource {
            override fun attach(listener: EventListener) =
                ciceroneHolder.getCicerone().getNavigatorHolder().setNavigator(listener)

            override fun detach() = ciceroneHolder.getCicerone().getNavigatorHolder().removeNavigator()
        }
    }

    val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(app) }

    val preferencesStorage: PreferencesStorage by lazy { SharedPreferencesStorage(sharedPreferences, app) }

    val preferences by lazy { PreferencesFacade(sharedPreferences, preferencesStorage) }

    val eventBus by lazy { EventBus() }

    val bottomNavigationController: PlayerControls by lazy { PlaybackControllerImpl() }

    val billing by lazy { Billing() }
}

fun Activity.getMainComponent(): AppComponent = (application as CoreApp).component() as AppComponent
