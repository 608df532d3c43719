/*
 * Drives the send-news form: on first attach it loads the stored SEND_NEWS draft, fills in the
 * profile e-mail when the contact is blank, and passes the form to the view. sendNews joins
 * subject and content into one message, sends it with the optional region, record and contact ids,
 * and reports success or failure to the view. saveFormData keeps the latest form in memory and in
 * the store, so it can be restored on the next first attach.
 */
package ru.fenroria.news.lib.support.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.support.presentation.view.SupportFragmentView
import unnamed.AnalyticsTracker
import unnamed.FeedbackForm
import unnamed.FeedbackStateStore
import unnamed.FeedbackType
import unnamed.NewsSentEvent
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.SendMessageParams
import unnamed.SendNewsInteractor

@InjectViewState
class SendNewsFragmentPresenter constructor(
    private val router: Router,
    private val formStorage: FeedbackStateStore,
    private val sendNewsInteractor: SendNewsInteractor,
    private val profileFacade: ProfileFacade
) : BasePresenter<SupportFragmentView>() {

    private var formData: FeedbackForm? = null
    /**
     * Set before a send and cleared in both result handlers, so a second tap while a request is
     * pending is ignored.
     */
    private var isSending = false

    fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        formData = formStorage.getFeedbackState(FeedbackType.SEND_NEWS)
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

    fun sendNews(data: FeedbackForm, regionId: Int?, recordId: Long?, contactId: Long?) {
        if (isSending) {
            return
        }
        isSending = true
        // Subject and content are joined by a single space, e.g. "Storm" and "roads closed" give
        // "Storm roads closed".
        val message = StringBuilder().apply {
            append(data.subject).append(" ").append(data.content)
        }.toString()
        val params = SendMessageParams(message, data.contact, data.attaches, regionId, recordId, contactId)
        sendNewsInteractor.send(params).subscribe(
            {
                isSending = false
                if (it) {
                    viewState.onPosted()
                    AnalyticsTracker.track(NewsSentEvent())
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
        formStorage.setFeedbackState(FeedbackType.SEND_NEWS, formData)
    }
}
