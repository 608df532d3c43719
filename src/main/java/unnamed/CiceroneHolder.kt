package unnamed

import com.github.terrakok.cicerone.Cicerone

/**
 * The root Cicerone, which switches the bottom bar's tabs, and one Cicerone per tab, each with its own stack.
 */
class CiceroneHolder {

    private val root = Cicerone.create(Router())
    private val tabs = HashMap<String, Cicerone<Router>>()

    fun getCicerone(): Cicerone<Router> = root

    fun getCicerone(key: String): Cicerone<Router> = tabs.getOrPut(key) { Cicerone.create(Router()) }
}
