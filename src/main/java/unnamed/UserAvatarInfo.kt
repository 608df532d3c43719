/*
 * Holds a user's profile flag, login and avatar, but exposes only the profile flag.
 */
package unnamed

class UserAvatarInfo(
    private val hasProfile: Boolean,
    private val login: String,
    private val avatar: String
) {

    fun hasProfile(): Boolean {
        return hasProfile
    }
}
