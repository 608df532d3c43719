package unnamed

import ru.fenroria.news.lib.authorization.data.response.UserBanResponse

/**
 * The signed-in user's profile, read, saved and cleared through [profileRepository]; a guest has the empty profile.
 */
class ProfileFacade(
    private val profileRepository: ProfileRepository,
    private val authApi: AuthApi,
    private val requestFacade: RequestFacade,
    private val preferences: PreferencesFacade,
    private val commentsFacade: CommentsFacade
) {

    /**
     * Read from the server (the kept copy while offline). A token the server rejects (401) fails with
     * AuthorizationRequiredException. [withAnswerCount] also reloads the answer count that the comments facade sends.
     */
    fun getUserProfile(withAnswerCount: Boolean): Single<UserProfile> =
        profileRepository.getUserProfile(true)
            .flatMap { if (withAnswerCount) commentsFacade.connect().toSingleDefault(it) else Single.just(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Hides the comments of the user [userId] from the signed-in user; the answer's status says whether it was done.
     */
    fun banUser(userId: Long): Single<UserBanResponse> =
        requestFacade.request(UserBanRequest(preferences.getCurrentRegionId(), userId, preferences.getToken()))
            .flatMap { authApi.postUserBan(it.toString(), it.headers(), it.body()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The server no longer knows the user: the kept access data and profile go, so the user is a guest.
     */
    fun clearUserProfile(): Single<Boolean> = profileRepository.clearUserProfile()

    /** The profile as [getUserProfile] gives it. */
    fun getProfile(withAnswerCount: Boolean): Single<UserProfile> = getUserProfile(withAnswerCount)

    /**
     * Saves the signed-in user's [profile]; [newAvatarFile] (a photo file) becomes the avatar. True once the server
     * has taken it; on the main thread.
     */
    fun updateUserProfile(profile: UserProfile, newAvatarFile: String?): Single<Boolean> =
        profileRepository.updateUserProfile(profile, newAvatarFile)

    /**
     * Another user's profile [userId]; on the main thread.
     */
    fun loadProfile(userId: Long): Single<UserProfile> =
        profileRepository.getUserProfileById(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** The signed-in user's id ("" for a guest). */
    val userId: Single<String> get() = Single.fromCallable { preferences.getProfileId() }
}
