package unnamed

import io.reactivex.Completable

object TimerFactory {

    /** Completes at once; callers delay it to run something later. */
    fun instance(): Completable = Completable.complete()
}
