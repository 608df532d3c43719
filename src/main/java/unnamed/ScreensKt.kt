/*
 * Wraps each destination in a Cicerone screen: FragmentScreen for in-app fragments and
 * ActivityScreen for intents. Each lambda is stored rather than run, so the fragment or intent is
 * built only when a navigator handles the screen. That means a fresh instance each time. Callers
 * pass these screens to a router instead of building fragments or intents themselves.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.ActivityScreen
import ru.fenroria.news.lib.news.presentation.ui.activity.ForumActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.VideoViewActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.VideoYouTubeActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.WebViewActivity
import ru.fenroria.news.lib.news.presentation.ui.fragment.AbstractModularFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.AbstractPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteModularFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoritePagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryModularFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.HistoryPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsDetailsFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsListFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsModularFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsPagerFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.SearchFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.SendMistakeFragment

/**
 * Takes no parameters, and the fragment is always created with false.
 */
fun favoriteScreen() = FragmentScreen { FavoriteFragment.newInstance(false) }

/**
 * Only params.link reaches the activity; any other ForumParams fields are not passed on.
 */
fun forumScreen(params: ForumParams) =
    ActivityScreen { context -> ForumActivity.newIntent(context, params.link) }

/**
 * The history and favorite pagers share AbstractPagerFragment.FragmentParams, while
 * newsPagerScreen takes NewsPagerFragment's own FragmentParams type.
 */
fun historyPagerScreen(params: AbstractPagerFragment.FragmentParams) =
    FragmentScreen { HistoryPagerFragment.newInstance(params) }

fun historyScreen() = FragmentScreen { HistoryFragment.newInstance(false) }

fun newsListScreen(params: NewsListFragment.NewsListParams) =
    FragmentScreen { NewsListFragment.newInstance(params) }

/**
 * The favorite and history modular screens share ModularParams; newsModularScreen needs the
 * separate ModularNewsParams.
 */
fun favoriteModularScreen(params: AbstractModularFragment.ModularParams) =
    FragmentScreen { FavoriteModularFragment.newInstance(params) }

fun historyModularScreen(params: AbstractModularFragment.ModularParams) =
    FragmentScreen { HistoryModularFragment.newInstance(params) }

fun newsModularScreen(params: NewsModularFragment.ModularNewsParams) =
    FragmentScreen { NewsModularFragment.newInstance(params) }

/**
 * The lambda ignores the context and builds an implicit ACTION_VIEW intent, so the system chooses
 * which app opens the url. Uri.parse does not validate, so a malformed string still produces an
 * intent.
 */
fun browserScreen(url: String): ActivityScreen {
    return ActivityScreen { Intent(Intent.ACTION_VIEW, Uri.parse(url)) }
}

fun searchScreen() = FragmentScreen { SearchFragment.newInstance(false) }

fun sendMistakeScreen(params: SendMistakeParams) =
    FragmentScreen { SendMistakeFragment.newInstance(params) }

/**
 * Unlike browserScreen, these activity screens use the context to target a specific activity,
 * passing the single string to its newIntent.
 */
fun videoScreen(videoUrl: String): ActivityScreen {
    return ActivityScreen { context -> VideoViewActivity.newIntent(context, videoUrl) }
}

fun webViewScreen(url: String): ActivityScreen {
    return ActivityScreen { context -> WebViewActivity.newIntent(context, url) }
}

fun youTubeScreen(id: String): ActivityScreen {
    return ActivityScreen { context -> VideoYouTubeActivity.newIntent(context, id) }
}

fun newsPagerScreen(params: NewsPagerFragment.FragmentParams) =
    FragmentScreen { NewsPagerFragment.newInstance(params) }

/**
 * The three fields are passed positionally and must keep create's order: newsId, link (the alias),
 * regionId.
 */
fun newsDetailsScreen(params: NewsDetailsParams) = FragmentScreen {
    NewsDetailsFragment.create(params.newsId, params.link, params.regionId)
}

/**
 * Destructuring is positional: the first three component functions of DigestScreenParams become id,
 * title and addTitle, so reordering its properties silently swaps arguments. Null params create
 * the default digest.
 */
fun digestScreen(params: DigestScreenParams? = null) = FragmentScreen {
    params?.let { (id, title, addTitle) ->
        DigestFragment.create(id, title, addTitle)
    } ?: DigestFragment.create()
}

fun favoritePagerScreen(params: AbstractPagerFragment.FragmentParams) =
    FragmentScreen { FavoritePagerFragment.newInstance(params) }
