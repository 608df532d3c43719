/*
 * The fields of a profile save request; newAvatarFile is the path of a new avatar photo, or null.
 */
package unnamed

class UpdateProfileParams(
    val regionId: String,
    val profileId: String,
    val xAppAuth: String,
    val nick: String,
    val sex: String,
    val avatar: String,
    val birthday: String,
    val about: String,
    val newAvatarFile: String?
)
