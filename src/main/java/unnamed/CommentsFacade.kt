package unnamed

import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject

/**
 * The comments part as the other screens use it: the count of new answers to the signed-in user's comments.
 */
class CommentsFacade(
    private val commentApi: CommentApi,
    private val preferences: PreferencesFacade
) {

    private val answerCount = BehaviorSubject.createDefault(0)

    /**
     * The last known count, then each new one.
     */
    fun answerCountUpdates(): Observable<Int> = answerCount.distinctUntilChanged()

    /**
     * Asks the server for the count of new answers to the user's comments and sends it; a guest has none.
     */
    fun getCommentsCount(profileId: String, token: String): Single<Int> {
        val count = if (token.isEmpty() || profileId.isEmpty()) Single.just(0)
        else commentApi.getCommentCount(preferences.getCurrentRegionId(), profileId)
        return count.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { answerCount.onNext(it) }
    }

    fun connect(): Completable = getCommentsCount(preferences.getProfileId(), preferences.getToken()).ignoreElement()
}
