/*
 * Cicerone AppNavigator for the widget configuration activity that gives every fragment
 * transaction it sets up a fade transition, without looking at the current or next fragment. Any
 * exception thrown while setting the transition is caught and ignored.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.github.terrakok.cicerone.androidx.AppNavigator
import unnamed.FragmentScreen

class ConfigureActivityNavigator(
    activity: ConfigureActivity,
    containerId: Int,
    fragmentManager: FragmentManager
) : AppNavigator(activity, containerId, fragmentManager) {

    override fun setupFragmentTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) {
        try {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        } catch (_: Exception) {
        }
    }
}
