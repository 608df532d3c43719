package unnamed

import io.reactivex.subjects.PublishSubject

/**
 * Carries app events (a changed favourite, a refresh, a chosen city, …) from one screen to the others that are
 * subscribed at that moment.
 */
class EventBus {

    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun events(): Observable<Any> = subject

    fun observeEvents(): Observable<Any> = subject
}
