/*
 * Gives the widget configuration activity its screen navigation: the Cicerone AppNavigator base
 * swaps fragments in the given container, and every fragment transaction here uses a fade.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.github.terrakok.cicerone.androidx.AppNavigator

import unnamed.FragmentScreen

class ConfigureNavigator(
    activity: NewsConfigureActivity,
    containerId: Int,
    fragmentManager: FragmentManager
) : AppNavigator(activity, containerId, fragmentManager) {

    override fun setupFragmentTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) {
        // The same fade applies whatever the screen or fragments are.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }

}
