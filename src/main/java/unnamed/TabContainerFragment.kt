package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.AppNavigator
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.ProfileFragment
import ru.rugion.android.news.r72.R

/**
 * A bottom bar tab: a stack of screens with its own Cicerone, whose router it provides to the screens inside.
 */
class TabContainerFragment : Fragment(), NavigationProvider, BackPressHandler {

    private val tab: BottomBarTab get() = BottomBarTab.valueOf(requireArguments().getString(ARG_TAB)!!)

    private val cicerone: Cicerone<Router>
        get() = tab.getCicerone(((requireContext().applicationContext as CoreApp).component() as AppComponent).ciceroneHolder)

    private val navigator by lazy { AppNavigator(requireActivity(), R.id.tab_container, childFragmentManager) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.tab_container) == null) {
            rootScreen(tab)?.let { cicerone.router.replaceScreen(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    override fun provideRouter(): Router = cicerone.router

    /**
     * The screen on top gets the back press first; then the tab goes back in its own stack. At its root the back
     * press is not consumed.
     */
    override fun onBackPressed(): Boolean {
        val top = childFragmentManager.findFragmentById(R.id.tab_container)
        if (top is BackPressHandler && top.onBackPressed()) return true
        if (childFragmentManager.backStackEntryCount == 0) return false
        cicerone.router.exit()
        return true
    }

    companion object {
        private const val ARG_TAB = "tab"

        fun newInstance(tab: BottomBarTab) = TabContainerFragment().apply { arguments = bundleOf(ARG_TAB to tab.name) }

        /**
         * Each tab's root screen, as the parts of the app come in.
         */
        fun rootScreen(tab: BottomBarTab): Screen? = when (tab) {
            BottomBarTab.NEWS -> digestScreen()
            BottomBarTab.PROFILE -> FragmentScreen { ProfileFragment.create() }
            BottomBarTab.EXCHANGE -> exchangeScreen()
            BottomBarTab.WEATHER -> weatherPagerScreen()
            BottomBarTab.VIDEO -> FragmentScreen { VideoFragment.newInstance() }
            else -> null
        }
    }
}
