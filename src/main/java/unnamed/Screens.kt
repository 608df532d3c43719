package unnamed

import ru.fenroria.news.lib.comments.presentation.fragment.CommentRulesFragment

/**
 * Screens the comment screens open: sign in, and the comment rules.
 */
object Screens {
    fun authScreen(): Screen = AuthScreens.authScreen()

    fun commentRulesScreen(): Screen = FragmentScreen { CommentRulesFragment.newInstance() }
}
