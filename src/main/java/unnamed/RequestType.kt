package unnamed

/**
 * The server's requests; the remote config holds a template for each, under the constant's name.
 */
enum class RequestType {
    GET_MENU,
    GET_POSTS,
    GET_USER_PROFILE,
    POST_UPDATE_USER_PROFILE,
    PUT_ARTICLE_VOTES,
    GET_SESSION,
    POST_AUTH,
    GET_RULES,
    POST_RESEND_CODE,
    POST_REGISTER,
    PUT_REGISTER,
    POST_RESTORE_PASSWORD,
    POST_CHANGE_PASSWORD,
    GET_USER_ACCOUNT,
    GET_COMMENTS,
    GET_NEW_COMMENTS,
    POST_COMMENT,
    PUT_COMMENT_VOTE,
    GET_COMMENTS_RULES,
    GET_COMPLAINT_REASONS,
    POST_COMMENT_COMPLAINT,
    GET_NEW_ANSWERS_COUNT,
    GET_NEW_ANSWERS,
    DELETE_ANSWERS,
    GET_USER_COMMENTS,
    GET_NEWS_LIST,
    GET_NEWS_DETAILS,
    GET_DIGEST,
    GET_STORIES,
    GET_AUTO,
    GET_USER_VOTE,
    POST_NEWS_HIT,
    POST_MISTAKE,
    POST_POLL_VOTE,
    GET_POLL_RESULTS,
    GET_POLL_IMAGES,
    POST_POLL_ANSWER,

    // The article screen (ndetails): hiding a commentator's comments.
    PUT_USER_BAN,

    // The profile screens: about, notifications, support, send news.
    GET_COMPANY_DATA,
    GET_NOTIFICATIONS,
    POST_SUPPORT,
    POST_SEND_NEWS
}

typealias RequestMethod = RequestType
typealias ApiMethod = RequestType
