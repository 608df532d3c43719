/*
 * Drives the comment-complaint screen. On first view attach it turns on the spinner and loads the
 * region's complaint reasons, puts a placeholder entry in front of them and passes the list to the
 * view. The view reports the chosen list position through selectReason and the typed text through
 * setComplaintText. onSendClicked checks both and, for an authorised user, sends the complaint
 * with the comment, record and region ids; otherwise it routes to the auth screen. Both requests
 * are added to the base presenter's composite, and each outcome turns the spinner off before
 * showing reasons, success or an error.
 */
package ru.fenroria.news.lib.comments.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.comments.data.response.CommentComplaintResponseObject
import ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.AuthFacade
import unnamed.CommentReason
import unnamed.CommentsInteractor
import unnamed.Router
import unnamed.Screens

@InjectViewState
class CommentComplainFragmentPresenter(
    private val commentId: Long,
    private val recordId: Long,
    private val router: Router?,
    private val regionId: Int,
    private val authFacade: AuthFacade,
    private val commentComplainReasonsInteractor: CommentsInteractor
) : BasePresenter<CommentComplainFragmentView>() {

    /**
     * Starts at 0, the placeholder's id, so onSendClicked treats the reason as missing until
     * selectReason picks a loaded entry.
     */
    private var selectedReasonId = 0
    private var complaintText = ""

    /**
     * Holds the placeholder at index 0 and then the loaded reasons, so a position in the shown
     * list is also an index here.
     */
    private var reasons: MutableList<CommentReason> = ArrayList()

    private fun loadReasons() {
        commentComplainReasonsInteractor.loadComments(regionId)
            .subscribe(
                { it: List<CommentReason>->
                    reasons.clear()
                    // leading entry with id 0 stands for "no reason chosen yet"
                    reasons.add(0, CommentReason(0, "Выберите причину"))
                    reasons.addAll(it)
                    viewState.showLoading(false)
                    viewState.showReasons(reasons)
                }, { it: Throwable ->
                    viewState.showLoading(false)
                    viewState.showError(it)
                })
            .also {
                it.addToComposite()
            }
    }

    private fun sendComplaint() {
        if (authFacade.isAuthorized()) {
            viewState.showLoading(true)
            commentComplainReasonsInteractor.sendComplaint(
                regionId,
                recordId,
                commentId,
                selectedReasonId,
                complaintText
            )
                .subscribe(
                    { it: CommentComplaintResponseObject->
                        viewState.showLoading(false)

                        // A present data field wins and error is shown only when data is null.
                        // When both are null, the user sees only the spinner go away.
                        it.data?.let {
                            viewState.showSuccess()
                        } ?: it.error?.let {
                            viewState.showError(it)
                        }
                    }, { it: Throwable ->
                        viewState.showLoading(false)
                        viewState.showError(it)
                    }).also {
                    it.addToComposite()
                }
        } else {
            // No request is made here and the spinner is never turned on, so the view needs no
            // loading reset on this path.
            router?.openSettings(Screens.authScreen())
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showLoading(true)
        loadReasons()
    }

    fun onBackPressed(): Boolean {
        router?.openMain()
        return true
    }

    fun openRules() {
        router?.openSettings(Screens.commentRulesScreen())
    }

    fun selectReason(i: Int) {
        // The position must index the list last shown. Position 0 resets to placeholder id 0, and
        // a call before reasons have loaded throws IndexOutOfBoundsException.
        selectedReasonId = reasons[i].id
    }

    fun onSendClicked() {
        when {
            // The text needs at least 3 characters, so "bad" passes and "ok" does not. The reason
            // is checked first, so a missing reason is reported even when the text is empty too.
            selectedReasonId != 0 && complaintText.length > 2 -> sendComplaint()
            selectedReasonId == 0 -> viewState.showReasonError(true)
            else -> viewState.showComplainEmptyError()
        }
    }

    fun setComplaintText(text: String) {
        complaintText = text
    }
}
