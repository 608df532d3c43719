/*
 * Runs the screen for replying to a comment. When the view is ready, it loads the reply data for
 * the given comment and record into answerData. The user's name, text and anonymity edits then
 * change that data in place. Sending checks the data, saves a draft, submits the reply, saves
 * again on success and returns to the main screen; an AuthenticatorException re-runs
 * authorization. Most user actions do nothing until the first load has filled answerData.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import android.accounts.AuthenticatorException
import moxy.InjectViewState
import ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.AnswerCommentData
import unnamed.AuthFacade
import unnamed.AuthScreens
import unnamed.CommentAnswerUseCase
import unnamed.CommentFragments
import unnamed.Consumer
import unnamed.Disposable
import unnamed.GetCommentAnswerInteractor
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.SaveCommentAnswerInteractor
import unnamed.Single

@InjectViewState
class AnswerCommentFragmentPresenter(private val commentId: Long,
                                     private val recordId: Long,
                                     private val router: Router?,
                                     private val getCommentAnswerInteractor: GetCommentAnswerInteractor,
                                     private val saveCommentAnswerInteractor: SaveCommentAnswerInteractor,
                                     private val sendCommentAnswerInteractor: CommentAnswerUseCase,
                                     private val authFacade: AuthFacade,
                                     private val profileFacade: ProfileFacade) : BasePresenter<AnswerCommentFragmentView>() {

    /**
     * Null until the first load succeeds, so every input handler checks it before writing.
     */
    private var answerData: AnswerCommentData? = null
    private var answerDisposable: Disposable? = null

    private fun loadCommentAnswer() {
        // On a reload, the fresh profile replaces the old one, while author, name, anonymous flag,
        // text and ids come from the current answerData. A failed load sends the user to the main
        // screen.
        val disposable = getCommentAnswerInteractor.getCommentAnswer(commentId, recordId)
                .subscribe(Consumer { data ->
                    // Keep the user's current input, take only the profile from the freshly loaded data
                    this@AnswerCommentFragmentPresenter.answerData = answerData?.let { AnswerCommentData(data.profile, it.author, it.name, it.anonymous, it.text, it.commentId, it.recordId) }
                            ?: data
                    viewState.showAnswerData(this@AnswerCommentFragmentPresenter.answerData!!)
                }, Consumer { router?.openMain() })

        addToComposite(disposable)
    }

    private fun logOut() {
        // If authorize emits true, the user profile is fetched with false before the main screen
        // opens. Errors are swallowed, so the user stays on this screen.
        val disposable = authFacade.authorize()
                .flatMap { logOut -> if (logOut) profileFacade.getUserProfile(false).map { true } else Single.just(logOut) }
                .subscribe(Consumer { router?.openMain() }, Consumer { })
        addToComposite(disposable)
    }

    fun toggleAnonymous() {
        answerData?.let {
            // Re-renders so the view shows the flipped flag; before loading this is a no-op.
            answerData!!.anonymous = !answerData!!.anonymous
            viewState.showAnswerData(answerData!!)
        }
    }

    fun onTextChanged(text: String) {
        if (answerData == null) return
        answerData!!.text = text
    }

    fun onAuthButtonClicked() {
        // If authorized, re-runs authorization and then reloads, so a changed profile is merged
        // into the kept input. Otherwise it opens the login screen.
        if (authFacade.isAuthorized) {
            val disposable = authFacade.authorize()
                    .flatMap { logOut -> if (logOut) profileFacade.getUserProfile(false).map { true } else Single.just(logOut) }
                    .subscribe( Consumer<Any> { loadCommentAnswer() }, Consumer { } )
            addToComposite(disposable)
        } else {
            router?.openSettings(AuthScreens.login())
        }
    }

    fun onCommentRulesClicked() {
        router?.openSettings(CommentFragments.commentRules())
    }

    /**
     * False means nothing was loaded or the data failed validation, and no progress is shown. True
     * only means sending started, not that it succeeded.
     */
    fun onSendAnswerButtonClicked(): Boolean {
        if (answerData == null) {
            return false
        }
        if (!isValid) {
            return false
        }
        viewState.showSendingAnswerProgress(true)
        // Saving the draft before the request keeps the input if sending fails.
        answerDisposable = saveCommentAnswerInteractor.saveDraft(answerData!!).subscribe()
        val disposable = sendCommentAnswerInteractor.execute(answerData!!.toCommentAnswer())
                .subscribe(Consumer {
                    // After a successful send, save is used instead of saveDraft.
                    answerDisposable = saveCommentAnswerInteractor.save(answerData!!).subscribe()
                    viewState.showSendingAnswerProgress(false)
                    viewState.showCommentSentSuccessfully()
                    router?.openMain()
                },
                        Consumer { error ->
                            viewState.showSendingAnswerProgress(false)
                            viewState.showSendingAnswerError(error)
                            // Only authentication failures lead to logOut; other errors are just
                            // shown.
                            if (error is AuthenticatorException) {
                                logOut()
                            }
                        })

        addToComposite(disposable)
        return true
    }

    fun onNameChanged(name: String) {
        if (answerData == null) return
        answerData!!.name = name
    }

    /**
     * The name is checked only without a profile or when anonymous: its trimmed length must be 3
     * to 35, so "  ab  " trims to 2 and fails. Text must be 1 to 1440 characters untrimmed, so "
     * " passes. The first failure shows its error and returns, so each call shows at most one
     * error.
     */
    private val isValid: Boolean
        get() {
            if (answerData == null) return false
            if (answerData!!.profile == null || answerData!!.anonymous) {
                val name = answerData!!.name.trim()
                if (name.length < 3 || name.length > 35) {
                    viewState.showUserNameError()
                    return false
                }
            }
            if (answerData!!.text.length > 1440 || answerData!!.text.isEmpty()) {
                viewState.showEmptyAnswerTextError()
                return false
            }
            return true
        }

    fun onViewReady() {
        loadCommentAnswer()
    }

    fun onBackPressed(): Boolean {
        answerData?.let {
            // The draft save ignores both result and error.
            answerDisposable = saveCommentAnswerInteractor.saveDraft(it).subscribe(Consumer { }, Consumer { })
        }
        router?.openMain()
        // Always reports the back press as handled, after navigating to the main screen.
        return true
    }
}
