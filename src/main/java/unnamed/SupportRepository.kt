package unnamed

import ru.fenroria.news.lib.support.data.response.SupportResponse

/**
 * Messages to the support service (under a session of the device) and news to the newsroom; true when the server
 * accepted the message.
 */
class SupportRepository(
    private val api: ProfileApi,
    private val requestFacade: RequestFacade,
    private val authRepository: AuthRepository
) {

    fun sendFeedback(feedback: FeedbackDraft): Single<Boolean> = authRepository.getSessionToken()
        .map { SupportRequest(ContactRequest(feedback.content, feedback.phone, feedback.email, feedback.attaches, it.value)) }
        .flatMap { request ->
            requestFacade.request(request).flatMap { api.postSupport(it.toString(), it.headers(), it.multipartBody(request.getFiles())) }
        }
        .map { it.status == SupportResponse.SUCCESS }

    fun sendNews(params: SendMessageParams): Single<Boolean> = SendNewsRequest(params).let { request ->
        requestFacade.request(request)
            .flatMap { api.postNews(it.toString(), it.headers(), it.multipartBody(request.getFiles())) }
            .map { it.status == SupportResponse.SUCCESS }
    }
}

/**
 * Sends news to the newsroom off the main thread; the answer arrives on the main thread.
 */
class SendNewsInteractor(private val supportRepository: SupportRepository) {
    fun send(params: SendMessageParams): Single<Boolean> = supportRepository.sendNews(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
