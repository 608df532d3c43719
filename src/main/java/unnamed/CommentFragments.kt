/*
 * Builds navigation screens for the comment feature, each wrapping a lambda that creates its
 * fragment through the fragment's newInstance factory.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import ru.fenroria.news.lib.comments.presentation.fragment.AnswerCommentFragment
import ru.fenroria.news.lib.comments.presentation.fragment.CommentComplainFragment
import ru.fenroria.news.lib.comments.presentation.fragment.CommentRulesFragment

object CommentFragments {
/**
 * The comment and record ids go to the fragment factory unchanged, while the rules screen takes
 * none.
 */
fun answerComment(commentId: Long, recordId: Long) = FragmentScreen {
    AnswerCommentFragment.newInstance(commentId, recordId)
}

fun commentRules() = FragmentScreen {
    CommentRulesFragment.newInstance()
}

fun complainComment(commentId: Long, recordId: Long) = FragmentScreen {
    CommentComplainFragment.newInstance(commentId, recordId)
}
}
