/*
 * Implements the comment repository contract by passing each call unchanged to one of the injected
 * interactors, with no caching, threading or error handling of its own. Record-level reads,
 * refresh, clearing, counts, new answers and the unread count go to getCommentsInteractor. Adding,
 * removing and listing a profile's comments go to getUserCommentsInteractor, while votes and
 * storing an answer target each have their own interactor. Any state that clearComments or
 * refreshComments change lives in those interactors, so any rules on call order are theirs.
 */
package unnamed

import ru.fenroria.news.lib.comments.data.response.NewAnswersObject

class CommentsRepositoryImpl(
	private val getCommentsInteractor: GetCommentsInteractor,
	private val getUserCommentsInteractor: GetUserCommentsInteractor,
	private val voteForCommentInteractor: VoteForCommentInteractor,
	private val storeCommentForAnswerInteractor: StoreCommentForAnswerInteractor,
	private val commentComplainReasonsInteractor: CommentsInteractor
) : bc0 {
	/**
	 * Goes to the user-comments interactor, the same one that removeComments and getUserComments
	 * use, not to getCommentsInteractor.
	 */
	override fun addComments(comments: Collection<UserComment>) {
		getUserCommentsInteractor.addComments(comments)
	}

	override fun getComments(
		recordId: Long,
		page: Int,
		pageSize: Int,
		sort: CommentSort,
		regionId: Int
	): Single<CommentsPage> {
		return getCommentsInteractor.getComments(recordId, page, pageSize, sort, regionId)
	}

	override fun clearComments() {
		getCommentsInteractor.clearComments()
	}

	override fun removeComments(comments: Collection<UserComment>) {
		getUserCommentsInteractor.removeComments(comments)
	}

	override fun voteForComment(
		recordId: Long,
		commentId: Long,
		vote: CommentVote,
		regionId: Int
	): Single<Boolean> {
		return voteForCommentInteractor.voteForComment(recordId, commentId, vote, regionId)
	}

	override fun getCommentsForAnswer(
		recordId: Long,
		regionId: Int,
	): Observable<List<Comment>> {
		return getCommentsInteractor.getCommentsForAnswer(recordId, regionId)
	}

	override fun getUserComments(
		profileId: Long,
		page: Int,
		pageSize: Int,
		regionId: Int
	): Single<UserCommentsPage> {
		return getUserCommentsInteractor.getUserComments(profileId, page, pageSize, regionId)
	}

	override fun refreshComments() {
		getCommentsInteractor.refreshComments()
	}

	override fun getCommentsCount(): Single<Int> {
		return getCommentsInteractor.getCommentsCount()
	}

	override fun storeComment(comment: Comment): Single<Boolean> {
		return storeCommentForAnswerInteractor.storeComment(comment)
	}

	override fun getProfileCommentsCount(regionId: Int, profileId: String): Single<Int> {
		return getCommentsInteractor.getProfileCommentsCount(regionId, profileId)
	}

	/**
	 * Returns the interactor's Completion as is, so no comment list reaches the caller through
	 * this method.
	 */
	override fun getCommentsByIds(ids: Collection<Long>): Completion {
		return getCommentsInteractor.getCommentsByIds(ids)
	}

	override fun getNewAnswers(currentRegionId: Int, profileId: String): Single<NewAnswersObject> {
		return getCommentsInteractor.getNewAnswers(currentRegionId, profileId)
	}

	override fun getUnreadCount(): Observable<Int> {
		return getCommentsInteractor.getUnreadCount()
	}
}
