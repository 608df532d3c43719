package unnamed

/**
 * The signed-in user's profile id and access token (X-App-Auth); both empty when nobody is signed in.
 */
class AccessData(val profileId: String, val token: String)
