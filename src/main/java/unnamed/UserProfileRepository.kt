/*
 * Reads and writes the user profile through a remote provider and a local storage, and fails with
 * NoInternetConnectionException when the network is down. Methods built as if-expressions check
 * the network once, when called, not when the returned Single is subscribed. Reads use storage
 * unless a forced update is requested. Profiles fetched or updated through the provider are
 * written back to storage on success.
 */
package unnamed

import io.reactivex.Single
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

class UserProfileRepository(
    private val userProvider: UserProfileProvider,
    private val userStorage: UserProfileStorage,
    private val networkManager: NetworkManager,
) : UserRepository {

    /**
     * fromCallable defers the clear until subscription, so calling this alone changes nothing.
     */
    override fun clearUserProfile(): Single<Boolean> = Single.fromCallable { userStorage.clearUserProfile() }

    /**
     * Offline, this returns an error Single without calling the provider; the result is not
     * stored.
     */
    override fun fetchUserProfile(userId: String, region: Int): Single<UserProfile> =
        if (networkManager.isNetworkAvailable()) userProvider.getUserProfile(userId, "", region)
        else Single.error(NoInternetConnectionException())

    override fun updateUserProfile(
        userProfile: UserProfile,
        region: Int,
        newAvatarFile: String?,
    ): Single<Boolean> =
        if (networkManager.isNetworkAvailable())
            /**
             * Storage is updated only on success, with the profile the provider returned; the
             * Boolean is true when that profile is not empty.
             */
            userProvider.updateUserProfile(userProfile, region, newAvatarFile)
                .doOnSuccess { userStorage.storeUserProfile(it) }
                .map { !it.isEmpty }
        else
            Single.error(NoInternetConnectionException())

    /**
     * Passes the provider's answer through unchanged, with no local caching.
     */
    override fun checkAuthToken(userId: String, authToken: String, region: Int): Single<Boolean> =
        if (networkManager.isNetworkAvailable())
            userProvider.checkAuthToken(userId, authToken, region)
        else
            Single.error(NoInternetConnectionException())

    /**
     * A forced update while offline does not fail; it quietly serves the stored profile instead.
     */
    override fun getUserProfile(
        userId: String,
        authToken: String,
        region: Int,
        forcedUpdate: Boolean,
    ): Single<UserProfile> =
        if (forcedUpdate && networkManager.isNetworkAvailable())
            getFromProvider(userId, authToken, region)
        else
            getFromStorage(userId, authToken, region)

    // Falls back to the provider when the stored profile is empty and the network is available
    private fun getFromStorage(
        userId: String,
        authToken: String,
        region: Int,
    ) = Single.fromCallable { userStorage.getUserProfile() }
        .flatMap {
            // This network check runs at subscription time, unlike the call-time checks above.
            if (it.isEmpty && networkManager.isNetworkAvailable()) {
                getFromProvider(userId, authToken, region)
            } else {
                Single.just(it)
            }
        }

    /**
     * zipWith needs both calls to succeed; if either fails, the whole Single fails and nothing is
     * stored. Any hasProfile other than true becomes false.
     */
    private fun getFromProvider(
        userId: String,
        authToken: String,
        region: Int,
    ) = userProvider.getUserProfile(userId, authToken, region)
        .zipWith(userProvider.getUserAccount(authToken, region), { profile, account ->
            profile.copy(
                hasProfile = account.hasProfile == true
            )
        })
        .doOnSuccess { userStorage.storeUserProfile(it) }
}
