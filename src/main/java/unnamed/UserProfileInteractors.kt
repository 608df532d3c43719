package unnamed

/*
 * The signed-in user's profile as the profile screens ask for it (ProfileRepository, kept by UserProfileRepositoryImpl),
 * and the profile's store below it (UserRepository, kept by UserProfileRepository: the server, and the copy kept on the
 * device).
 */

interface ProfileRepository {
    fun clearUserProfile(): Single<Boolean>
    fun getUserProfile(isForcedUpdate: Boolean): Single<UserProfile>
    fun isUserProfileCached(userId: Long): Single<Boolean>
    fun updateUserProfile(userProfile: UserProfile, newAvatarFile: String?): Single<Boolean>
    fun getUserName(): Single<String>
    fun getUserProfileById(userId: Long): Single<UserProfile>
}

interface UserRepository {
    fun clearUserProfile(): Single<Boolean>
    fun fetchUserProfile(userId: String, region: Int): Single<UserProfile>
    fun updateUserProfile(userProfile: UserProfile, region: Int, newAvatarFile: String?): Single<Boolean>
    fun checkAuthToken(userId: String, authToken: String, region: Int): Single<Boolean>
    fun getUserProfile(userId: String, authToken: String, region: Int, forcedUpdate: Boolean): Single<UserProfile>
}

typealias UpdateUserProfileInteractor = UserProfileUpdater

class GetUserProfileInteractor(
    private val userRepository: UserRepository,
    private val preferences: PreferencesFacade,
    private val authFacade: AuthFacade
) {
    /** A guest has the empty profile; [isForcedUpdate] reads the server (the kept copy while offline). */
    fun getUserProfile(isForcedUpdate: Boolean): Single<UserProfile> =
        if (!authFacade.isAuthorized()) Single.just(UserProfile.create())
        else userRepository.getUserProfile(preferences.getProfileId(), preferences.getToken(),
            preferences.getCurrentRegionId(), isForcedUpdate)

    fun isUserProfileCached(userId: Long): Single<Boolean> =
        getUserProfile(false).map { !it.isEmpty && it.userId == userId }

    fun getUserName(): Single<String> = getUserProfile(false).map { it.name }

    /** Another user's profile [userId] from the server. */
    fun getUserProfileById(userId: Long): Single<UserProfile> =
        userRepository.fetchUserProfile(userId.toString(), preferences.getCurrentRegionId())
}

/** The user becomes a guest: the kept access data and the kept profile go. */
class ClearUserProfileInteractor(private val authFacade: AuthFacade, private val userRepository: UserRepository) {
    fun clear(): Single<Boolean> = authFacade.logout().flatMap { userRepository.clearUserProfile() }
}
