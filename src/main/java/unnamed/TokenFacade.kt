package unnamed

import android.content.SharedPreferences
import java.util.UUID

/**
 * The values every server call may carry: the session token (X-App-Session), the signed-in user's access data
 * (X-App-Auth) and the device id (X-App-Device-Id).
 */
class TokenFacade(
    private val authRepository: AuthRepository,
    private val authFacade: AuthFacade,
    private val preferences: SharedPreferences
) {

    @Volatile
    private var sessionToken: String? = null

    /**
     * The kept session token; the first call gets one from the server.
     */
    fun getSessionToken(): Single<String> = Single.defer { sessionToken?.let { Single.just(it) } ?: updateSessionToken() }

    /**
     * A new session from the server, kept for the calls that follow.
     */
    fun updateSessionToken(): Single<String> =
        authRepository.getSessionToken().map { it.value }.doOnSuccess { sessionToken = it }

    fun getAccessData(): Single<AccessData> = Single.fromCallable { authFacade.getAccessData() }

    /**
     * A random id made on the first call and kept in the preferences from then on.
     */
    fun getDeviceId(): Single<String> = Single.fromCallable {
        synchronized(this) {
            preferences.getString(KEY_DEVICE_ID, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_ID, it).apply() }
        }
    }

    companion object {
        const val KEY_DEVICE_ID = "device_id"
    }
}
