package unnamed

import android.app.Activity

/**
 * What a screen of the activity reaches in the app graph: the router it navigates with.
 */
object ComponentHolder {
    fun get(activity: Activity): ElementProvider = object : ElementProvider {
        override val sourceElement: Router = activity.getMainComponent().router
    }
}
