/*
 * Coordinates comments between a remote API, local storage and a socket of new-comment events.
 * Most reads check connectivity first: when online they call the API and often cache the result,
 * and when offline they read storage or return an empty default. Socket events drive two paths:
 * the init block refreshes the stored answer count, and getNewComments fetches and merges fresh
 * top-level comments. Answer ids are saved locally before they are marked read on the server and
 * cleared only on success, so deletePendingAnswers can resend them later. setCurrentComment must
 * run before getCommentAnswer for the answer to carry its parent comment.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.fenroria.news.lib.comments.data.response.CommentObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject
import ru.fenroria.news.lib.core.websocket.CommentSocketService
import ru.fenroria.news.lib.core.websocket.NewCommentData

class CommentsRepository(
    private val commentsProvider: CommentApi,
    private val commentsStorage: CommentRepository,
    private val networkManager: NetworkManager,
    private val commentSocketService: CommentSocketService,
    private val preferences: PreferencesFacade
) : CommentsRepositoryContract {

    /**
     * Written by setCurrentComment and read inside getCommentAnswer's map, which may run on
     * different threads, so the field is volatile to keep the latest write visible.
     */
    @Volatile
    private var currentComment: Comment? = null

    init {
        // Reload the answers count whenever a new comment arrives over the socket
        commentSocketService.observeNewComment()
                .toObservable()
                .subscribe({
                    // Catches exceptions thrown while the Single is built, since reading
                    // preferences and checking connectivity happen synchronously here and not at
                    // subscription.
                    try {
                        // Each socket event starts its own subscription, and errors from it are
                        // only printed, so a failed refresh leaves the stored count unchanged.
                        loadAnswers(preferences.getRegionId(), preferences.getProfileId())
                                .subscribe({}, { e: Throwable -> e.printStackTrace() })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, { obj: Throwable -> obj.printStackTrace() })
    }

    override fun saveComments(comments: Collection<CommentObject>) {
        commentsStorage.storeComments(comments)
    }

    override fun getComments(
        articleId: Long,
        regionId: Int,
        limit: Int,
        sorting: CommentSort,
        offset: Int
    ): Single<CommentsPage> {
        // Single.just evaluates isConnected when getComments is called, not when the result is
        // subscribed, so a Single held and subscribed later uses the connectivity seen at call
        // time.
        return Single.just(networkManager.isConnected())
            .flatMap { isOnline: Boolean ->
                if (isOnline) {
                    // Each fetched page is written to storage keyed by article, region and offset,
                    // so the offline branch can serve it later.
                    commentsProvider.getCommentsPage(articleId, offset, limit, sorting, regionId)
                        .doOnSuccess { page: CommentsPage ->
                            commentsStorage.saveComments(page.commentsList, articleId, regionId, offset)
                        }
                } else Single.fromCallable<CommentsPage> {
                    // The same offset value is passed as the storage page, so offset 20 online is
                    // looked up as page 20 offline.
                    CommentsPage(commentsStorage.getComments(
                        recordId = articleId, regionId = regionId, pageSize = limit,
                        sorting = sorting, page = offset
                    ).comments)
                }
            }
    }

    override fun clearStorage() {
        commentsStorage.clearSeenAnswers()
    }

    override fun saveNewComments(comments: Collection<CommentObject>) {
        commentsStorage.replaceComments(comments)
    }

    override fun voteComment(
        recordId: Long,
        commentId: Long,
        vote: VoteType,
        regionId: Int
    ): Single<Boolean> {
        // Any successful server response becomes true, and failures reach the subscriber as errors
        // rather than false.
        return commentsProvider.voteComment(recordId, commentId, vote, regionId)
            .map { true }
    }

    override fun getNewComments(recordId: Long, regionId: Int): Observable<List<Comment>> {
        return commentSocketService.observeNewComment()
            .toObservable()
            .flatMap { newComment: NewCommentData ->
                if (newComment.recordId == recordId && newComment.parentId == 0L) {
                    // The equality check above already proved recordId equals the non-null
                    // argument, so the !! here does not throw.
                    commentsProvider.getComments(newComment.recordId!!, regionId)
                        .toObservable()
                        .map<List<Comment>> { page: CommentsPage ->
                            commentsStorage.insertMissingComments(
                                commentList = page.commentsList,
                                recordId = recordId
                            )
                        }
                } else {
                    // Emitting an empty list instead of skipping the event keeps a steady emission
                    // per event, and subscribers must tolerate empty lists.
                    Observable.just<List<Comment>>(ArrayList())
                }
            }.doOnError { it.printStackTrace() }
    }

    override fun getUserComments(
        profileId: Long,
        page: Int,
        pageSize: Int,
        regionId: Int
    ): Single<UserComments> {
        return Single.just(networkManager.isConnected())
            .flatMap { isOnline: Boolean ->
                if (isOnline) {
                    commentsProvider.getProfileComments(profileId, page, pageSize, regionId)
                } else {
                    // Offline users get an empty list with a zero count instead of an error.
                    Single.just(
                        UserComments(
                            emptyList(),
                            0
                        )
                    )
                }
            }
    }

    override fun deletePendingAnswers() {
        // These are ids saved by deleteAnswers that were not yet cleared after a successful server
        // call.
        val answers = commentsStorage.getSeenAnswerIds()

        if (answers.isNotEmpty()) {
            // The pending ids are cleared before deleteAnswers runs, because deleteAnswers
            // records the same ids as pending again; reversing the two calls would wipe that fresh
            // record.
            commentsStorage.clearSeenAnswers()
            // Both success and error are ignored; on failure the ids stay saved by deleteAnswers
            // for the next call.
            deleteAnswers(answers).subscribe({ }, { })
        }
    }

    override fun loadAnswers(): Single<Int> {
        return Single.just(networkManager.isConnected())
            .flatMap { isOnline: Boolean ->
                if (isOnline) {
                    // Reads region and profile from preferences on every call; otherwise it
                    // behaves like the two-argument loadAnswers.
                    if (preferences.getProfileId().isEmpty()) {
                        Single.just(0)
                    } else {
                        commentsProvider.getCommentCount(
                            preferences.getRegionId(),
                            preferences.getProfileId()
                        )
                            .map { size: Int ->
                                commentsStorage.setAnswerCount(size)
                                // The server count replaces the stored value instead of adding to
                                // it.
                                size
                            }
                    }
                } else {
                    Single.just(0)
                }
            }
    }

    override fun setCurrentComment(comment: Comment): Single<Boolean> {
        // The assignment happens only on subscription; calling without subscribing leaves
        // currentComment unchanged.
        return Single.fromCallable {
            currentComment = comment
            true
        }
    }

    override fun getCommentAnswer(recordId: Long, answerId: Long): Single<CommentAnswer> {
        return Single.fromCallable { commentsStorage.getAnswer(recordId, answerId) }
            .map { stored ->
                // Attach the current comment only when it is the one being answered
                val currentId = currentComment?.data?.id
                // For example, if the current comment id is 42, answerId 42 gets it as
                // parentComment while answerId 43 gets null.
                val current = if (currentId == answerId) currentComment else null

                CommentAnswer(
                    parentComment = current,
                    authorName = stored.authorName,
                    anonymousName = stored.anonymousName,
                    isAnonymous = stored.isAnonymous,
                    answerText = stored.answerText,
                    recordId = stored.recordId,
                    parentId = stored.parentId
                )
            }
    }

    override fun loadAnswers(regionId: Int, profileId: String): Single<Int> {
        return Single.just(networkManager.isConnected())
            .flatMap { isOnline: Boolean ->
                if (isOnline) {
                    // A missing profile yields 0 without calling the server and leaves the stored
                    // count unchanged.
                    if (profileId.isEmpty()) {
                        Single.just(0)
                    } else {
                        commentsProvider.getCommentCount(regionId, profileId)
                            .map { size: Int ->
                                commentsStorage.setAnswerCount(size)
                                size
                            }
                    }
                } else {
                    Single.just(0)
                }
            }
    }

    override fun deleteAnswers(ids: Collection<Long>): Completable {
        // Runs as soon as deleteAnswers is called, before any subscription, so the ids stay saved
        // even if the Completable is never subscribed.
        commentsStorage.saveSeenAnswerIds(ids)
        return Single.just(networkManager.isConnected())
            .flatMapCompletable { isOnline: Boolean ->
                if (isOnline) {
                    // joinToString uses its default ", " separator, so ids 5 and 7 are sent as "5,
                    // 7".
                    commentsProvider.markCommentsRead(
                        currentRegionId = preferences.getRegionId(),
                        profileId = preferences.getProfileId(),
                        ids = ids.joinToString(),
                    ).doOnSuccess {
                        // With ids 5 and 7 the stored count drops by 2, then the saved ids are
                        // cleared, which happens only after the server confirmed the request.
                        commentsStorage.decreaseAnswerCount(ids.size)
                        commentsStorage.clearSeenAnswers()
                    }.ignoreElement()
                } else Completable.complete()
            }
    }

    override fun isRecordCommentSaved(recordId: Long, commentId: Long): Single<Boolean> {
        return Single.fromCallable { commentsStorage.isRecordCommentSaved(recordId, commentId) }
    }

    override fun addComment(commentParams: CommentParams): Single<Boolean> {
        return commentsProvider.addComment(
            commentParams
        )
    }

    override fun getAnswersCount(): Observable<Int> {
        return commentsStorage.observeAnswerCount()
            .map { t: Int ->
                if (preferences.getProfileId().isEmpty()) {
                    commentsStorage.setAnswerCount(0)
                    return@map 0
                }
                t
            }
            .toObservable()
    }

    override fun getProfileId() = commentsProvider.getProfileId()

    override fun saveCommentAnswer(commentAnswer: CommentAnswer): Single<Boolean> {
        return Single.fromCallable { commentsStorage.saveAnswer(commentAnswer) }
    }

    /** A sent answer's draft is no longer kept. */
    fun onAnswerPosted(recordId: Long, parentId: Long) {
        commentsStorage.deleteAnswer(recordId, parentId)
    }

    override fun getFavorites(regionId: Int) =
        commentsProvider.getFavorites(regionId)

    override fun complainAboutComment(
        regionId: Int,
        recordId: Long,
        commentId: Long,
        reason: Int,
        text: String
    ) = commentsProvider.complainAboutComment(regionId, recordId, commentId, reason, text)

    override fun getComplaintReasons(regionId: Int) = commentsProvider.getComplaintReasons(regionId)

    /**
     * Only profileId and the region from preferences reach the API; offline returns an empty
     * NewAnswersObject and stores nothing.
     */
    override fun getUserAnswers(offset: Int, profileId: String): Single<NewAnswersObject> {
        return Single.just(networkManager.isConnected())
            .flatMap { isOnline: Boolean ->
                if (isOnline) {
                    // A successful response is saved to storage before it reaches the subscriber.
                    commentsProvider.getNewAnswers(preferences.getRegionId(), profileId)
                        .doOnSuccess { newAnswersObject: NewAnswersObject ->
                            commentsStorage.saveAnswers(newAnswersObject)
                        }
                } else Single.just(NewAnswersObject())
            }
    }
}
