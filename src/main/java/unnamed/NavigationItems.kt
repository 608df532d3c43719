package unnamed

import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentListFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserProfileEditFragment

/**
 * The screens the commentator's profile opens: an article's comments, and (its edit menu) the profile edit form.
 */
object NavigationItems {
    fun commentsScreen(params: NewsCommentsParams): Screen = FragmentScreen { CommentListFragment.newInstance(params) }

    fun mainScreen(): Screen = FragmentScreen { UserProfileEditFragment.newInstance() }
}
