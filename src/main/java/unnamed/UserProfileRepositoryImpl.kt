/*
 * Implements the profile repository by forwarding each call unchanged to one of three interactors:
 * reads go to the get interactor, updates to the update interactor and clearing to the clear
 * interactor. It adds no caching, threading or error handling of its own; every result is the
 * interactor's Single.
 */
package unnamed

import io.reactivex.Single

class UserProfileRepositoryImpl(
        private val getUserProfileInteractor: GetUserProfileInteractor,
        private val updateUserProfileInteractor: UpdateUserProfileInteractor,
        private val clearUserProfileInteractor: ClearUserProfileInteractor
) : ProfileRepository {

    override fun clearUserProfile(): Single<Boolean> =
            clearUserProfileInteractor.clear()

    override fun getUserProfile(isForcedUpdate: Boolean): Single<UserProfile> =
            getUserProfileInteractor.getUserProfile(isForcedUpdate)

    override fun isUserProfileCached(userId: Long): Single<Boolean> =
            getUserProfileInteractor.isUserProfileCached(userId)

    /**
     * The avatar file path is passed through as is, null included.
     */
    override fun updateUserProfile(userProfile: UserProfile, newAvatarFile: String?): Single<Boolean> =
            updateUserProfileInteractor.updateProfile(userProfile, newAvatarFile)

    override fun getUserName(): Single<String> = getUserProfileInteractor.getUserName()

    override fun getUserProfileById(userId: Long): Single<UserProfile> =
            getUserProfileInteractor.getUserProfileById(userId)
}
