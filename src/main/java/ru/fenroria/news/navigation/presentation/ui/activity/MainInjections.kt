package ru.fenroria.news.navigation.presentation.ui.activity

import unnamed.AppComponent
import unnamed.AppRateController

/**
 * Sets the launcher's fields from the app graph. The rate prompt is a dialog, so its controller is built with the
 * activity, and the screens that listen to it get the same one.
 */
fun AppComponent.inject(activity: BottomBarNavigationActivity) {
    activity.ciceroneHolder = ciceroneHolder
    activity.router = router
    activity.preferences = preferences
    activity.navigatorHolder = navigatorHolder
    activity.appRateController = AppRateController(activity).also { appRateController = it }
    activity.bottomNavigationController = bottomNavigationController
    activity.billing = billing
    activity.eventBus = eventBus
}
