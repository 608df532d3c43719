package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.core.CoreApp

/**
 * Sets the fields of the news screens from the app graph. Each screen's part writes its own
 * `fun FragmentInjector.inject(screen: X)` beside its screen (see NewsListInjections.kt), so callers write
 * `FragmentInjectorProvider.get(activity)?.inject(this)`.
 */
class FragmentInjector(val component: AppComponent) {

    /** The router of the tab the fragment sits in (the nearest parent that provides one), else the app's. */
    fun routerOf(fragment: Fragment): Router {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (parent is NavigationProvider) return parent.provideRouter()
            parent = parent.parentFragment
        }
        return (fragment.activity as? NavigationProvider)?.provideRouter() ?: component.router
    }
}

/**
 * Finds the screens' injector from their activity: null without an activity or outside the app.
 */
object FragmentInjectorProvider {
    operator fun get(activity: Activity?): FragmentInjector? =
        ((activity?.application as? CoreApp)?.component() as? AppComponent)?.let { FragmentInjector(it) }

    fun getInjector(activity: Activity?): FragmentInjector? = get(activity)

    fun findInjector(activity: Activity?): FragmentInjector? = get(activity)

    fun findFragmentInjector(activity: Activity?): FragmentInjector? = get(activity)

    fun injectorFor(activity: Activity?): FragmentInjector? = get(activity)
}
