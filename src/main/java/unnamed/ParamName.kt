package unnamed

/**
 * The parameters of the server's requests, each under the name the server knows it by.
 */
enum class ParamName(val key: String) {
    ABOUT("about"),
    AVATAR("avatar"),
    BIRTHDAY("birthday"),
    CITY("city"),
    LAST_TIME("lastTime"),
    NEW_AVATAR_FILE("newAvatarFile"),
    NICK("nick"),
    PROFILE_ID("profileId"),
    PROJECT_TITLE("projectTitle"),
    RECORD_ID("recordId"),
    REGION("region"),
    REGION_ID("regionId"),
    SEX("sex"),
    USER_REGION("userRegion"),
    VOTE("vote"),
    X_APP_AUTH("X-App-Auth"),
    X_APP_DEVICE_ID("X-App-Device-Id"),
    X_APP_SESSION("X-App-Session"),
    LOGIN("login"),
    PASSWORD("password"),
    CODE("code"),
    PAGE("page"),
    PAGE_SIZE("pageSize"),
    SORT("sort"),
    PARENT_ID("parentId"),
    TEXT("text"),
    COMMENT_ID("commentId"),
    REASON("reason"),
    IDS("ids");

    companion object {
        fun fromKey(key: String): ParamName? = values().firstOrNull { it.key == key }
    }
}

typealias ParamType = ParamName
typealias RequestParam = ParamName
