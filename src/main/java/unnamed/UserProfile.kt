/*
 * Holds an immutable user profile, with a mutable Builder for editing it field by field. copyFrom
 * followed by build yields a modified copy, and create gives the blank profile that isEmpty treats
 * as empty.
 */
package unnamed

data class UserProfile(
    val name: String,
    val avatarUrl: String,
    val userId: Long,
    val sex: Sex,
    val link: String,
    val email: String,
    val about: String,
    val birthday: String,
    val registerDate: String,
    val hasProfile: Boolean,
    val trusted: Boolean
) {

    /**
     * Either condition alone is enough: a non-empty name with userId 0 still counts as empty.
     */
    val isEmpty: Boolean
        get() = name.isEmpty() || userId == 0L

    class Builder(
        var name: String = "",
        var avatarUrl: String = "",
        var userId: Long = 0,
        var sex: Sex = Sex.UNKNOWN,
        var link: String = "",
        var email: String = "",
        var about: String = "",
        var birthday: String = "",
        var registerDate: String = "",
        var hasProfile: Boolean = false,
        var trusted: Boolean = false
    ) {

        /**
         * Overwrites every builder field and returns the same builder, so Builder().copyFrom(p)
         * can have fields changed and then be built into an edited copy of p.
         */
        fun copyFrom(userProfile: UserProfile): Builder {
            name = userProfile.name
            avatarUrl = userProfile.avatarUrl
            userId = userProfile.userId
            sex = userProfile.sex
            link = userProfile.link
            email = userProfile.email
            about = userProfile.about
            birthday = userProfile.birthday
            registerDate = userProfile.registerDate
            hasProfile = userProfile.hasProfile
            trusted = userProfile.trusted
            return this
        }

        fun build(): UserProfile {
            return UserProfile(
                name,
                avatarUrl,
                userId,
                sex,
                link,
                email,
                about,
                birthday,
                registerDate,
                hasProfile,
                trusted
            )
        }
    }

    companion object {
        /**
         * Holds the same values as the Builder defaults, so Builder().build() equals create()
         * under data-class equality.
         */
        fun create(): UserProfile {
            return UserProfile("", "", 0L, Sex.UNKNOWN, "", "", "", "", "", false, false)
        }
    }
}
