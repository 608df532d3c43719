package unnamed

/**
 * Each call is handed unchanged to one of three interactors. Reads go to the get interactor, and
 * writes go to update or clear.
 */
class UserProfileRepositoryImpl(
        private val getUserProfileInteractor: GetUserProfileInteractor,
        private val updateUserProfileInteractor: UpdateUserProfileInteractor,
        private val clearUserProfileInteractor: ClearUserProfileInteractor
) : ProfileRepository {

    override fun clearUserProfile(): hi7<Boolean> =
            clearUserProfileInteractor.clear()

    override fun getUserProfile(isForcedUpdate: Boolean): hi7<UserProfile> =
            getUserProfileInteractor.getUserProfile(isForcedUpdate)

    override fun isUserProfileCached(userId: Long): hi7<Boolean> =
            getUserProfileInteractor.isUserProfileCached(userId)

    /**
     * newAvatarFile may be null and is passed through as is.
     */
    override fun updateUserProfile(userProfile: UserProfile, newAvatarFile: String?): hi7<Boolean> =
            updateUserProfileInteractor.updateProfile(userProfile, newAvatarFile)

    override fun getUserName(): hi7<String> = getUserProfileInteractor.getUserName()

    override fun getUserProfileById(userId: Long): hi7<UserProfile> =
            getUserProfileInteractor.getUserProfileById(userId)
}
