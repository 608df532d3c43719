package unnamed

/**
 * авторизация + подписка на пуши
 * [jobScheduler] - scheduler фоновых потоков, [uiScheduler] - scheduler от потока UI
 */
class AuthPushCoordinator(
    private val jobScheduler: j77,
    private val uiScheduler: j77,
    private val authRepository: AuthRepository,
    private val pushManager: PushManager,
) {

    fun execute(): hi7<Boolean> {
        return authRepository.authorize()
            .j { isSuccessful ->
                if (isSuccessful) {
                    // pushManager is called only after a successful authorization; a failed one
                    // never subscribes.
                    pushManager.subscribe()
                }
            }
            .C(jobScheduler)
            .v(uiScheduler)

    }


}
