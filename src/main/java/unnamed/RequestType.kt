package unnamed

/**
 * The server's requests; the remote config holds a template for each, under the constant's name.
 */
enum class RequestType {
    GET_MENU,
    GET_POSTS,
    GET_USER_PROFILE,
    POST_UPDATE_USER_PROFILE,
    PUT_ARTICLE_VOTES
}

typealias RequestMethod = RequestType
typealias ApiMethod = RequestType
