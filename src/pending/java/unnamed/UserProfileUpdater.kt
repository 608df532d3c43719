package unnamed

class UserProfileUpdater(
    private val jobScheduler: ConfigProvider,
    private val uiScheduler: ConfigProvider,
    private val userRepository: UserRepository,
    private val preferencesFacade: PreferencesFacade
) {

    /**
     * The token is read when this is called, not on subscribe. A null newAvatarFile passes through
     * unchanged.
     */
    fun updateProfile(userProfile: UserProfile, newAvatarFile: String?): Single<Boolean> =
        userRepository.updateUserProfile(userProfile, preferencesFacade.token(), newAvatarFile)
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

}
