package unnamed

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

/**
 * Allows setting a menu listener.
 */
interface MenuController {

    /**
     * Takes a non-null listener, whereas removeListener accepts null.
     */
    fun setMenuListener(listener: MenuListener)

    /**
     * Removes a previously attached listener.
     */
    fun removeListener(listener: MenuListener?)


    interface MenuListener {
        fun onItemSelected(item: MenuItem): Boolean

        fun onCreateMenu(menu: Menu, inflater: MenuInflater)
    }
}
