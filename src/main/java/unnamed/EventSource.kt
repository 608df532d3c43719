/*
 * Lets a Cicerone Navigator be attached as a listener and later detached.
 */
package unnamed

import com.github.terrakok.cicerone.Navigator

interface EventSource {
    fun attach(listener: Navigator)
    fun detach()
}
