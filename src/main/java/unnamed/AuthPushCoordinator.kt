package unnamed

import io.reactivex.Single

/**
 * авторизация + подписка на пуши
 * [jobScheduler] - scheduler фоновых потоков, [uiScheduler] - scheduler от потока UI
 */
class AuthPushCoordinator(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val authRepository: AuthFacade,
    private val pushManager: PushManager,
) {

    fun execute(): Single<Boolean> {
        return authRepository.authorize()
            .doOnSuccess { isSuccessful ->
                if (isSuccessful) {
                    // pushManager is called only after a successful authorization; a failed one
                    // never subscribes.
                    pushManager.refresh()
                }
            }
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

    }


}
