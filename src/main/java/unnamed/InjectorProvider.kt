package unnamed

import android.app.Activity

/**
 * Finds the authorization screens' injector in the app graph of the activity's application.
 */
object InjectorProvider {
    fun getAuthComponent(activity: Activity): AuthComponent = activity.getMainComponent().authComponent
}
