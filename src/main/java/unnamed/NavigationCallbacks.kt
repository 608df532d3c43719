package unnamed

/**
 * What the screens ask of the activity that holds the bottom bar.
 */
interface NavigationCallbacks {
    fun goToProfileEditScreen()

    fun goToProfileScreen()

    fun goToSendNewsScreen()

    fun goToUserProfileScreen(profileId: Long)

    fun onExit()
}
