/*
 * Supplies the View shown at a given position.
 */
package unnamed

import android.view.View

interface ViewProvider {
    fun getItemView(position: Int): View
}
