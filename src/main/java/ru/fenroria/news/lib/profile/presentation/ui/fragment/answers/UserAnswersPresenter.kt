/*
 * Moxy presenter for the profile's answers screen: it fetches answers, builds a list that starts
 * with a header for the view, and handles votes and deletions. A vote from a user who is not
 * logged in is stored in pendingVoteId and pendingVoteValue, and applyPendingVote() sends it after
 * login. Deletions either go through the delayed batcher, with deletedIds blocking repeats, or
 * remove every loaded answer at once and then reload. onDestroy releases every subscription and
 * the batcher.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import ru.fenroria.news.lib.comments.data.response.AnswersObject
import ru.fenroria.news.lib.comments.data.response.NotAnswersObject
import ru.fenroria.news.lib.core.entity.BasePresenter
import unnamed.AuthFacade
import unnamed.AuthScreens as Commands
import unnamed.CommentsFacade
import unnamed.CommentsLogic
import unnamed.HeaderObject
import unnamed.PreferencesFacade
import unnamed.Router

@InjectViewState
class UserAnswersPresenter(
    private val router: Router?,
    private val authFacade: AuthFacade,
    private val commentsFacade: CommentsFacade,
    private val preferencesFacade: PreferencesFacade,
    private val commentsLogic: CommentsLogic,
) : BasePresenter<UserAnswersView>() {

  private var loadDisposable: Disposable? = null
  private var refreshDisposable: Disposable? = null
  private var deleteDisposable: Disposable? = null
  private var answers: List<AnswersObject>? = null
  /**
   * Zero means no vote is waiting, because hasPendingVote() checks only this field, so a comment
   * with id 0 can never be held.
   */
  private var pendingVoteId: Long = 0L
  private var pendingVoteValue = false
  private val deleteBatcher = AnswersDeleteBatcher(commentsFacade)
  /**
   * Holds every id already passed to the batcher until clearDeletedIds() runs, so a repeated
   * queueDelete call for the same id sends nothing.
   */
  private val deletedIds = mutableSetOf<Long>()

  init {
    commentsLogic.setListener(object : CommentsLogic.Listener {
      override fun incrementVotes(id: Long, value: Boolean) {
        viewState.updateAnswer(id, value)
      }
    })
  }

  private fun hasPendingVote(): Boolean = pendingVoteId != 0L

  fun vote(articleId: Long, commentId: Long, value: Boolean) {
    if (authFacade.isAuthorized()) {
      commentsLogic.onVoteClicked(commentId, articleId, value)
    } else {
      // the vote is kept until applyPendingVote() can send it
      pendingVoteId = commentId
      pendingVoteValue = value
      router?.openSettings(Commands.authScreen())
    }
  }

  fun applyPendingVote() {
    if (hasPendingVote() && authFacade.isAuthorized()) {
      commentsLogic.onVoteClicked(pendingVoteId, pendingVoteValue)
      // Clearing the id alone is enough to mark the vote as used, since pendingVoteValue is read
      // only while the id is non-zero.
      pendingVoteId = 0L
    }
  }

  override fun onDestroy() {
    loadDisposable?.dispose()
    refreshDisposable?.dispose()
    deleteDisposable?.dispose()
    deleteBatcher.dispose()
    super.onDestroy()
  }

  fun loadAnswers() {
    commentsFacade.resetAnswers()
    loadDisposable = commentsFacade
        .getAnswers(preferencesFacade.getProfileId(), preferencesFacade.getToken())
        .doOnSubscribe { viewState.showLoading(true) }
        .doOnSuccess { viewState.showLoading(false) }
        .doOnError { viewState.showLoading(false) }
        .subscribe({ answersDataResponse ->
          val answers: List<AnswersObject> = answersDataResponse.data?.answers ?: listOf()
          val parents = answersDataResponse.data?.parents ?: mapOf()
          // Parents are keyed by the parent id as a string, so parentId 42 looks up "42"; a
          // missing key leaves parentAnswersObject null.
          answers.forEach { it.parentAnswersObject = parents[it.parentId.toString()] }
          this.answers = answers
          val list = mutableListOf<Any?>()
          list.add(HeaderObject(0, true))
          // An empty result still gives header plus placeholder, so the view never receives just a
          // header.
          if (answers.isEmpty()) {
            list.add(NotAnswersObject(""))
          } else {
            list.addAll(answers)
          }
          viewState.showAnswers(list)
        }, { throwable ->
          throwable.printStackTrace()
          // A failed load shows the same header-and-placeholder list as an empty result.
          val stubList = listOf(HeaderObject(0, true), NotAnswersObject(""))
          viewState.showAnswers(stubList)
        })
  }

  // ids that were queued before are skipped
  fun queueDelete(ids: Collection<Long>) {
    if (ids.isEmpty()) return
    val filtered = ids.filter { it !in deletedIds }
    if (filtered.isNotEmpty()) {
      deletedIds.addAll(filtered)
      deleteBatcher.enqueueIds(filtered)
    }
  }

  // deletes every loaded answer, then loads the list again
  fun deleteAllAnswers() {
    // Stops an in-flight load so that it cannot overwrite answers or the view while the deletion
    // runs.
    loadDisposable?.dispose()
    val all = answers ?: return
    // Null and non-positive ids are dropped, for example ids 5, null and 0 become just 5.
    val ids = all.map { it.id ?: 0L }.filter { it > 0L }
    deleteDisposable = commentsFacade
        .deleteAnswers(ids)
        .subscribe({ loadAnswers() }, { it.printStackTrace() })
  }

  fun clearDeletedIds() {
    deletedIds.clear()
  }
}
