package unnamed

import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject

/**
 * The comments part as the other screens use it: the count of new answers to the signed-in user's comments.
 */
class CommentsFacade(
    private val commentApi: CommentApi,
    private val preferences: PreferencesFacade,
    private val repository: Lazy<CommentsRepositoryContract>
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

    /**
     * The answers to the user's comments (with the comments they answer), delivered on the main thread; a guest
     * has none.
     */
    fun getAnswers(profileId: String, token: String): Single<NewAnswersObject> =
        (if (token.isEmpty() || profileId.isEmpty()) Single.just(NewAnswersObject())
        else repository.value.getUserAnswers(0, profileId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Marks the answers [ids] read (the server drops them from the new ones), then sends the new count.
     */
    fun deleteAnswers(ids: Collection<Long>): Completable =
        repository.value.deleteAnswers(ids).subscribeOn(Schedulers.io()).andThen(connect())

    /**
     * Sends the answers read while offline, which are still waiting to be marked read.
     */
    fun resetAnswers() {
        Completable.fromAction { repository.value.deletePendingAnswers() }.subscribeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
    }
}
