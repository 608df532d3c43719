package unnamed

import android.app.Activity

/**
 * Finds the screens' injector (the authorization screens' own one) in the app graph of the activity's application.
 */
object InjectorProvider {
    fun injectorOf(activity: Activity): AppComponent? = activity.getMainComponent()

    fun getAuthComponent(activity: Activity): AuthComponent = activity.getMainComponent().authComponent
}
