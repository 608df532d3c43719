package unnamed

class UserProfileUpdater(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val userRepository: UserRepository,
    private val preferencesFacade: PreferencesFacade
) {

    /**
     * The region is read when this is called, not on subscribe. A null newAvatarFile passes through
     * unchanged.
     */
    fun updateProfile(userProfile: UserProfile, newAvatarFile: String?): Single<Boolean> =
        userRepository.updateUserProfile(userProfile, preferencesFacade.getCurrentRegionId(), newAvatarFile)
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

}
