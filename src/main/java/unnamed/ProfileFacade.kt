package unnamed

import okhttp3.HttpUrl
import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.data.response.UserBanResponse
import ru.fenroria.news.lib.authorization.data.response.UserProfileResponse
import ru.fenroria.news.lib.authorization.domain.exception.AuthorizationRequiredException

/**
 * The signed-in user's profile, read from the server; a guest has the empty profile.
 */
class ProfileFacade(
    private val authFacade: AuthFacade,
    private val authApi: AuthApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesFacade,
    private val commentsFacade: CommentsFacade
) {

    /**
     * A token the server rejects (401) fails with AuthorizationRequiredException. [withAnswerCount] also reloads
     * the answer count that the comments facade sends.
     */
    fun getUserProfile(withAnswerCount: Boolean): Single<UserProfile> {
        val profile = if (!authFacade.isAuthorized()) Single.just(UserProfile.create())
        else requestFacade.request(GetUserProfileRequest(preferences.getCurrentRegionId(), preferences.getProfileId(),
            preferences.getToken()))
            .flatMap { authApi.getUserProfile(it.fullUrl(), it.headers()) }
            .map { it.toUserProfile() }
            .onErrorResumeNext { e: Throwable ->
                Single.error(if (e is HttpException && e.code() == 401) AuthorizationRequiredException() else e)
            }
        return profile
            .flatMap { if (withAnswerCount) commentsFacade.connect().toSingleDefault(it) else Single.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Hides the comments of the user [userId] from the signed-in user; the answer's status says whether it was done.
     */
    fun banUser(userId: Long): Single<UserBanResponse> =
        requestFacade.request(UserBanRequest(preferences.getCurrentRegionId(), userId, preferences.getToken()))
            .flatMap { authApi.postUserBan(it.toString(), it.headers(), it.body()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The server no longer knows the user: the kept access data goes, so the user is a guest.
     */
    fun clearUserProfile(): Single<Boolean> = authFacade.logout()

    /** The profile as [getUserProfile] gives it. */
    fun getProfile(withAnswerCount: Boolean): Single<UserProfile> = getUserProfile(withAnswerCount)

    /**
     * Saves the signed-in user's [profile]; [newAvatarFile] (a photo file) becomes the avatar. True once the server
     * has taken it.
     */
    fun updateUserProfile(profile: UserProfile, newAvatarFile: String?): Single<Boolean> {
        val sex = when (profile.sex) {
            Sex.MALE -> "male"
            Sex.FEMALE -> "female"
            Sex.UNKNOWN -> ""
        }
        val request = UpdateProfileRequest(UpdateProfileParams(preferences.getCurrentRegionId().toString(),
            preferences.getProfileId(), preferences.getToken(), profile.name, sex, profile.avatarUrl, profile.birthday,
            profile.about, newAvatarFile))
        return requestFacade.request(request)
            .flatMap {
                if (request.getFiles().isEmpty()) authApi.postUserProfile(it.toString(), it.headers(), it.body())
                else authApi.postUserProfileJson(it.toString(), it.headers(), it.multipartBody(request.getFiles()))
            }
            .map { true }
            .onErrorResumeNext { e: Throwable ->
                Single.error(if (e is HttpException && e.code() == 401) AuthorizationRequiredException() else e)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Another user's profile [userId], as the signed-in user (or a guest) sees it; on the main thread.
     */
    fun loadProfile(userId: Long): Single<UserProfile> =
        requestFacade.request(GetUserProfileRequest(preferences.getCurrentRegionId(), userId.toString(), preferences.getToken()))
            .flatMap { authApi.getUserProfile(it.fullUrl(), it.headers()) }
            .map { it.toUserProfile() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** The signed-in user's id ("" for a guest). */
    val userId: Single<String> get() = Single.fromCallable { preferences.getProfileId() }

    /** The url with its query (regionId, profileId): the service takes the whole address. */
    private fun ConfigRequest.fullUrl(): String =
        HttpUrl.get(toString()).newBuilder().apply { queryParams().forEach { (k, v) -> addQueryParameter(k, v) } }.build().toString()

    private fun UserProfileResponse.toUserProfile() = UserProfile(
        nick.orEmpty(), avatar.orEmpty(), id ?: 0L, Sex.fromServer(sex), link.orEmpty(), email.orEmpty(),
        about.orEmpty(), birthday.orEmpty(), registerDate.orEmpty(), !nick.isNullOrEmpty(), trusted ?: false
    )
}
