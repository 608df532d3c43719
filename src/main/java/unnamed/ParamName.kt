/*
 * Maps each request parameter to the exact key string the server uses, and lets fromKey turn a key
 * back into its constant; ParamType and RequestParam are two more names for the same enum.
 */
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
    /**
     * The X-App- keys keep their capitals and hyphens exactly, because fromKey matches keys
     * case-sensitively.
     */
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
    IDS("ids"),
    ID("id"),
    ALIAS("alias"),
    RUBRIC("rubric"),
    CATEGORY_ID("categoryId"),
    SORT_TYPE("sortType"),
    SUBTYPE("subtype"),
    FILTER("filter"),
    DATE_FROM("dateFrom"),
    POLL_ID("pollId"),
    ANSWER_ID("answerId"),
    ANSWERS("answers"),
    PLATFORM("platform"),
    MISTAKE_TYPE("mistakeType"),
    PREV("prev"),
    NEXT("next"),
    DESCRIPTION("description"),
    LINK("link"),
    TITLE("title"),
    USER_ID("userId"),
    APP_VERSION("appVersion"),
    OS_VERSION("osVersion"),
    DEVICE_MODEL("deviceModel"),
    LOCALE("locale"),
    SCREEN_WIDTH("screenWidth"),
    SCREEN_HEIGHT("screenHeight"),

    // The profile screens: feedback to support, news to the newsroom.
    CONTENT("content"),
    PHONE("phone"),
    EMAIL("email"),
    CONTACTS("contacts"),
    CONTACT_ID("contactId"),
    ATTACHES("attaches");

    companion object {
        /**
         * Scans all constants in declaration order for an exact, case-sensitive match and returns
         * null for an unknown key, so fromKey("Nick") is null while fromKey("nick") is NICK; every
         * key here is distinct, so at most one constant matches.
         */
        fun fromKey(key: String): ParamName? = values().firstOrNull { it.key == key }
    }
}

/**
 * Aliases rather than new types, so ParamType.PAGE and RequestParam.PAGE are the same constant as
 * ParamName.PAGE.
 */
typealias ParamType = ParamName
typealias RequestParam = ParamName
