package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import ru.fenroria.news.lib.comments.presentation.fragment.CommentComplainFragment
import ru.fenroria.news.lib.comments.presentation.fragment.CommentRulesFragment

/**
 * Each builder wraps a fragment constructor in a screen. commentId and recordId are handed to the
 * fragment unchanged.
 */
object CommentFragments {
// The answer form (AnswerCommentFragment) is not compiled yet: it is opened by name, with the arguments that its
// newInstance(commentId, recordId) sets, until it joins.
fun answerComment(commentId: Long, recordId: Long) = ProfileScreens.byName(
    "ru.fenroria.news.lib.comments.presentation.fragment.AnswerCommentFragment",
    bundleOf("extra_comment_id" to commentId, "extra_record_id" to recordId)
)

fun commentRules() = FragmentScreen {
    CommentRulesFragment.newInstance()
}

fun complainComment(commentId: Long, recordId: Long) = FragmentScreen {
    CommentComplainFragment.newInstance(commentId, recordId)
}
}
