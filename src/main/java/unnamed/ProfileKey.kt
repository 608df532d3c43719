/*
 * Immutable triple of xAppAuth, region id and profile id, all held as strings.
 */
package unnamed

class ProfileKey(
    val xAppAuth: String,
    val regionId: String,
    val profileId: String
) {

}
