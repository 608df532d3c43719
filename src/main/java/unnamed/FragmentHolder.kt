package unnamed

import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.Screen
import ru.rugion.android.news.r72.R

/**
 * Holds one container fragment per tab in R.id.container: the selected one is shown and the others are kept
 * hidden, each with its own stack.
 */
class FragmentHolder(private val fragmentManager: FragmentManager) {

    /**
     * After a restart the restored containers are all attached; only the one shown last stays visible.
     */
    fun setup() {
        val containers = fragmentManager.fragments.filter { it.id == R.id.container }
        val shown = containers.lastOrNull { !it.isHidden } ?: return
        val transaction = fragmentManager.beginTransaction()
        containers.filter { it !== shown }.forEach { transaction.hide(it) }
        transaction.commitNow()
    }

    fun replace(screen: Screen) {
        val fragmentScreen = screen as FragmentScreen
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.filter { it.id == R.id.container && it.tag != screen.screenKey }
            .forEach { transaction.hide(it) }
        val current = fragmentManager.findFragmentByTag(screen.screenKey)
        if (current == null) {
            transaction.add(R.id.container, fragmentScreen.createFragment(fragmentManager.fragmentFactory), screen.screenKey)
        } else {
            transaction.show(current)
        }
        transaction.commitNow()
    }

    /**
     * Brings the tab back to its root screen.
     */
    fun showScreen(screen: BottomBarTab) {
        fragmentManager.findFragmentByTag(screen.getScreen().screenKey)?.childFragmentManager
            ?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
