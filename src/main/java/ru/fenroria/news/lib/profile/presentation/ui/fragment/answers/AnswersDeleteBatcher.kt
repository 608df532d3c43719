/*
 * Holds deletion requests on a PublishSubject and sends each one to CommentsFacade.deleteAnswers
 * after a delay. Each failed deletion is turned into completion, so one error never ends the
 * stream; dispose() stops all later deletions.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import java.util.concurrent.TimeUnit
import unnamed.CommentsFacade
import io.reactivex.subjects.PublishSubject

// queued ids are deleted two seconds after they arrive
internal class AnswersDeleteBatcher(
  private val commentsFacade: CommentsFacade,
) {
  private val idsSubject = PublishSubject.create<Collection<Long>>()
  private val batchDisposable = idsSubject
      .delay(2, TimeUnit.SECONDS)
      .flatMapCompletable { ids -> commentsFacade.deleteAnswers(ids).onErrorComplete() }
      .subscribe({ }, { })

  fun enqueueIds(ids: Collection<Long>) {
    idsSubject.onNext(ids)
  }

  fun dispose() {
    batchDisposable.dispose()
  }
}
