/*
 * Fills each comment screen's fields by hand from the app graph. Shared objects such as the
 * preferences, the auth and profile facades and the comments repository are passed through as they
 * are. The loaders, the comment logic and the interactors are built anew on each call, so every
 * fragment gets its own instances of them. A fragment's fields hold nothing from here until its
 * matching inject runs.
 */
package unnamed

import ru.fenroria.news.lib.comments.presentation.fragment.AnswerCommentFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentListFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.CommentatorProfileFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.UserCommentsFragment
import ru.fenroria.news.lib.profile.presentation.ui.fragment.answers.UserAnswersFragment

/**
 * The fields of the comment screens and the profile's comment tabs, set from the app graph.
 */
fun AppComponent.inject(fragment: AnswerCommentFragment) {
    fragment.preferencesFacade = preferences
    fragment.authFacade = authFacade
    fragment.profileFacade = profileFacade
    fragment.bottomNavigationController = bottomNavigationController
    fragment.saveCommentAnswerInteractor = SaveCommentAnswerInteractor(commentsRepository)
    fragment.getCommentAnswerInteractor = GetCommentAnswerInteractor(commentsRepository, profileFacade)
    // The use case receives the io scheduler and the main thread's scheduler along with the
    // repository that keeps the answers.
    fragment.sendCommentAnswerInteractor =
        CommentAnswerUseCase(Schedulers.io(), AndroidSchedulers.mainThread(), commentsRepository)
}

fun AppComponent.inject(fragment: CommentatorProfileFragment) {
    fragment.preferencesFacade = preferences
    fragment.authFacade = authFacade
    fragment.profileFacade = profileFacade
    fragment.userCommentsLoader = UserCommentsLoader(commentsRepository, preferences)
    // CommentsLogic keeps per-article state such as pages, folded answers and hidden users, so
    // this fresh instance is not shared with another screen.
    fragment.commentsLogic = CommentsLogic(commentsRepository, preferences)
    fragment.resolveLinkInteractor = LinkResolver(remoteConfigSource)
}

fun AppComponent.inject(fragment: UserCommentsFragment) {
    fragment.profileFacade = profileFacade
    fragment.commentsLogic = CommentsLogic(commentsRepository, preferences)
    fragment.authFacade = authFacade
    fragment.preferencesFacade = preferences
    fragment.userCommentsLoader = UserCommentsLoader(commentsRepository, preferences)
}

fun AppComponent.inject(fragment: UserAnswersFragment) {
    fragment.commentsLogic = CommentsLogic(commentsRepository, preferences)
    fragment.preferencesFacade = preferences
    fragment.authFacade = authFacade
    // The same preferences object is set twice, as preferencesFacade and as preferences.
    fragment.preferences = preferences
    fragment.profileFacade = profileFacade
    fragment.resolveLinkInteractor = LinkResolver(remoteConfigSource)
    fragment.userCommentsLoader = UserCommentsLoader(commentsRepository, preferences)
}

fun AppComponent.inject(fragment: CommentListFragment) {
    fragment.authFacade = authFacade
    fragment.profileFacade = profileFacade
    fragment.commentsLogic = CommentsLogic(commentsRepository, preferences)
    fragment.prefsFacade = preferences
    // Of the screens injected here, only the comment list receives the cicerone holder.
    fragment.ciceroneHolder = ciceroneHolder
}
