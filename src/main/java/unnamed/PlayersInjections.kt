/*
 * Extension functions on FragmentInjector that fill the fields of the forum activity and two
 * fragments from the component and routerOf; JvmName gives Java callers the class name
 * PlayersInjections for these functions.
 */
@file:JvmName("PlayersInjections")

package unnamed

import ru.fenroria.news.lib.news.presentation.ui.activity.ForumActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.ForumActivityMembersInjector
import ru.fenroria.news.lib.news.presentation.ui.fragment.SendMistakeFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoViewFragment

/**
 * The fields of the browser and player screens, set from the app graph.
 */
fun FragmentInjector.inject(activity: ForumActivity) =
    ForumActivityMembersInjector { component.networkManager }.injectMembers(activity)

fun FragmentInjector.inject(fragment: VideoViewFragment) {
    fragment.bottomNavigationController = component.bottomNavigationController
    fragment.router = routerOf(fragment)
}

fun FragmentInjector.inject(fragment: SendMistakeFragment) {
    fragment.router = routerOf(fragment)
    // A new SendMistakeInteractor is made on each call, over the component's news repository.
    fragment.sendMistakeInteractor = SendMistakeInteractor(component.newsRepository)
}
