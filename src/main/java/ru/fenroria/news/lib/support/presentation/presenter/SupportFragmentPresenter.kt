/*
 * Drives the support feedback form like the send-news presenter, but under the SUPPORT storage
 * key. On first attach it restores the stored draft, puts the profile e-mail into a blank contact
 * and initialises the view. sendFeedback routes the contact into either the phone or the e-mail
 * field of a FeedbackDraft, sends it, and tells the view whether it was posted. saveFormData
 * mirrors each edit into memory and the store.
 */
package ru.fenroria.news.lib.support.presentation.presenter

import java.util.regex.Pattern
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.support.presentation.view.SupportFragmentView
import unnamed.AnalyticsTracker
import unnamed.FeedbackDraft
import unnamed.FeedbackForm
import unnamed.FeedbackSender
import unnamed.FeedbackSentEvent
import unnamed.FeedbackStateStore
import unnamed.FeedbackType
import unnamed.ProfileFacade
import unnamed.Router

@InjectViewState
class SupportFragmentPresenter constructor(
    private val router: Router,
    private val formStorage: FeedbackStateStore,
    private val sendFeedbackInteractor: FeedbackSender,
    private val profileFacade: ProfileFacade
) : BasePresenter<SupportFragmentView>() {

    private var formData: FeedbackForm? = null
    /**
     * Guards against duplicate sends and is reset in both the success and the error handler.
     */
    private var isSending = false
    private val phonePattern =
        Pattern.compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])")

    fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        formData = formStorage.getFeedbackState(FeedbackType.SUPPORT)
        profileFacade.getProfile(false).subscribe(
            { profile ->
                if (!profile.isEmpty && formData!!.contact.isEmpty()) {
                    formData!!.contact = profile.email
                }
                viewState.initForm(formData!!)
            },
            {
                viewState.initForm(formData!!)
            }
        ).addToComposite()
    }

    fun sendFeedback(data: FeedbackForm) {
        if (isSending) {
            return
        }
        isSending = true
        // A contact that looks like a phone number is sent as phone, otherwise as e-mail
        val isPhone = phonePattern.matcher(data.contact).matches()
        // The unused field is sent as an empty string rather than null.
        val phone = if (isPhone) data.contact else ""
        val email = if (isPhone) "" else data.contact
        val draft = FeedbackDraft(
            content = data.content,
            phone = phone,
            email = email,
            attaches = data.attaches
        )
        sendFeedbackInteractor.sendFeedback(draft).subscribe(
            {
                isSending = false
                if (it) {
                    viewState.onPosted()
                    AnalyticsTracker.track(FeedbackSentEvent())
                } else {
                    viewState.onFailed()
                }
            },
            {
                isSending = false
                viewState.onFailed()
            }
        ).addToComposite()
    }

    fun saveFormData(formData: FeedbackForm) {
        this.formData = formData
        formStorage.setFeedbackState(FeedbackType.SUPPORT, formData)
    }
}
