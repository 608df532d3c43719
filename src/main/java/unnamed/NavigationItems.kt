package unnamed

import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentListFragment

/**
 * The screens the commentator's profile opens: an article's comments, and (its edit menu) the profile edit form,
 * opened by name until that form joins.
 */
object NavigationItems {
    fun commentsScreen(params: NewsCommentsParams): Screen = FragmentScreen { CommentListFragment.newInstance(params) }

    fun mainScreen(): Screen =
        ProfileScreens.byName("ru.fenroria.news.lib.profile.presentation.ui.fragment.UserProfileEditFragment")
}
