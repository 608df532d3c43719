package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson
import okhttp3.HttpUrl
import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.data.response.UserAccountResponse
import ru.fenroria.news.lib.authorization.data.response.UserProfileResponse
import ru.fenroria.news.lib.authorization.domain.exception.AuthorizationRequiredException

/**
 * The profile server: a user's profile, the signed-in user's account, and that user's profile edits. A token the
 * server rejects (401) fails with AuthorizationRequiredException.
 */
class UserProfileProvider(
    private val authApi: AuthApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesFacade
) {

    /** The profile [userId] as the holder of [authToken] (or a guest, with none) sees it. */
    fun getUserProfile(userId: String, authToken: String, region: Int): Single<UserProfile> =
        requestFacade.request(GetUserProfileRequest(region, userId, authToken))
            .flatMap { authApi.getUserProfile(it.fullUrl(), it.headers()) }
            .map { it.toUserProfile() }
            .authorized()

    fun getUserAccount(authToken: String, region: Int): Single<UserAccountResponse> =
        requestFacade.request(GetUserAccountRequest(authToken))
            .flatMap { authApi.getUserAccount(it.toString(), it.headers()) }
            .authorized()

    /** True while the server accepts [authToken]. */
    fun checkAuthToken(userId: String, authToken: String, region: Int): Single<Boolean> =
        getUserAccount(authToken, region).map { true }

    /**
     * Saves the signed-in user's [profile]; [newAvatarFile] (a photo file) becomes the avatar. The answer is the
     * profile the server saved.
     */
    fun updateUserProfile(profile: UserProfile, region: Int, newAvatarFile: String?): Single<UserProfile> {
        val sex = when (profile.sex) {
            Sex.MALE -> "male"
            Sex.FEMALE -> "female"
            Sex.UNKNOWN -> ""
        }
        val request = UpdateProfileRequest(UpdateProfileParams(region.toString(), preferences.getProfileId(),
            preferences.getToken(), profile.name, sex, profile.avatarUrl, profile.birthday, profile.about, newAvatarFile))
        return requestFacade.request(request)
            .flatMap {
                if (request.getFiles().isEmpty()) authApi.postUserProfile(it.toString(), it.headers(), it.body())
                else authApi.postUserProfileJson(it.toString(), it.headers(), it.multipartBody(request.getFiles()))
            }
            .map { it.toUserProfile() }
            .authorized()
    }

    private fun <T : Any> Single<T>.authorized(): Single<T> = onErrorResumeNext { e: Throwable ->
        Single.error(if (e is HttpException && e.code() == 401) AuthorizationRequiredException() else e)
    }

    /** The url with its query (regionId, profileId): the service takes the whole address. */
    private fun ConfigRequest.fullUrl(): String =
        HttpUrl.get(toString()).newBuilder().apply { queryParams().forEach { (k, v) -> addQueryParameter(k, v) } }.build().toString()

    private fun UserProfileResponse.toUserProfile() = UserProfile(
        nick.orEmpty(), avatar.orEmpty(), id ?: 0L, Sex.fromServer(sex), link.orEmpty(), email.orEmpty(),
        about.orEmpty(), birthday.orEmpty(), registerDate.orEmpty(), !nick.isNullOrEmpty(), trusted ?: false
    )
}

/** The signed-in user's profile kept on the device; the empty profile while none is kept. */
class UserProfileStorage(private val preferences: SharedPreferences) {
    private val gson = Gson()

    fun getUserProfile(): UserProfile =
        preferences.getString(KEY, null)?.let { gson.fromJson(it, UserProfile::class.java) } ?: UserProfile.create()

    fun storeUserProfile(profile: UserProfile) = preferences.edit().putString(KEY, gson.toJson(profile)).apply()

    fun clearUserProfile(): Boolean = preferences.edit().remove(KEY).commit()

    private companion object {
        const val KEY = "user_profile"
    }
}
