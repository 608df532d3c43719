/*
 * Callback for showing a message identified by a string resource id.
 */
package unnamed

import androidx.annotation.StringRes

interface MessageResourceListener {
    fun showMessage(@StringRes messageRes: Int)
}
