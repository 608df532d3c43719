package unnamed

import ru.fenroria.news.lib.comments.presentation.fragment.AnswerCommentFragment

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
    fragment.sendCommentAnswerInteractor =
        CommentAnswerUseCase(Schedulers.io(), AndroidSchedulers.mainThread(), commentsRepository)
}
