package unnamed

/** Sends a mistake report to the server off the main thread; the answer comes back on the main thread. */
class SendMistakeInteractor(private val newsRepository: NewsDataRepository) {

    fun send(params: ActionParams): Single<Boolean> = newsRepository.sendMistake(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
