package unnamed

// The requests of the news server, each filled from its template in the remote config.

/** A page of a news list: a rubric, theme, format or tag (subtype names which categoryId is), text to find, sorting. */
class NewsListBody(
    val categoryId: String,
    val sortType: String,
    val regionId: Int,
    val subtype: String,
    val filter: String,
    val page: Int,
    val size: Int,
    val dateFrom: String
)

class NewsListCall(private val body: NewsListBody) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_NEWS_LIST

    override fun getParameters(): Map<ParamName, String> = listOf(
        ParamName.CATEGORY_ID to body.categoryId,
        ParamName.SORT_TYPE to body.sortType,
        ParamName.REGION_ID to if (body.regionId != 0) body.regionId.toString() else "",
        ParamName.SUBTYPE to body.subtype,
        ParamName.FILTER to body.filter,
        ParamName.PAGE to body.page.toString(),
        ParamName.PAGE_SIZE to body.size.toString(),
        ParamName.DATE_FROM to body.dateFrom
    ).filter { it.second.isNotEmpty() }.toMap()
}

private fun tokenParams(regionId: Int, recordId: Long, auth: String, session: String, deviceId: String) =
    HashMap<ParamName, String>().apply {
        if (regionId != 0) put(ParamName.REGION_ID, regionId.toString())
        put(ParamName.RECORD_ID, recordId.toString())
        if (auth.isNotEmpty()) put(ParamName.X_APP_AUTH, auth)
        put(ParamName.X_APP_SESSION, session)
        put(ParamName.X_APP_DEVICE_ID, deviceId)
    }

/** The user's vote on an article. */
class NewsHitVoteCall(private val params: VoteParams) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_USER_VOTE

    override fun getParameters(): Map<ParamName, String> =
        tokenParams(params.regionId, params.recordId, params.xAppAuth, params.xAppSession, params.xAppDeviceId)
}

/** An answer to an images poll. */
class PollAnswerCall(private val request: PollAnswerRequest) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_POLL_ANSWER

    override fun getParameters(): Map<ParamName, String> = PollImagesCall(request).getParameters() +
        (ParamName.ANSWER_ID to request.answerId.toString())
}

/** The state of an images poll: votes per answer and the user's own. */
class PollImagesCall(private val request: PollAnswerRequest) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_POLL_IMAGES

    override fun getParameters(): Map<ParamName, String> = with(request) {
        tokenParams(regionId, recordId, accessToken, cid, deviceId) + (ParamName.POLL_ID to pollId.toString())
    }
}

/** A vote in a poll of an article; the answers go as repeated parts of a multipart body. */
class PollVoteCall(private val request: PollVoteRequest) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_POLL_VOTE

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        if (request.regionId != 0) put(ParamName.REGION_ID, request.regionId.toString())
        put(ParamName.RECORD_ID, request.recordId.toString())
        put(ParamName.POLL_ID, request.pollId)
        if (request.accessToken.isNotEmpty()) put(ParamName.X_APP_AUTH, request.accessToken)
    }

    fun arrayParams(): List<Pair<String, String>> = request.answers.map { ParamName.ANSWERS.key to it }
}

class PollResultsParams(val recordId: Long, val accessToken: String)

/** The results of the polls of an article. */
class PollResultsCall(private val params: PollResultsParams) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_POLL_RESULTS

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        put(ParamName.RECORD_ID, params.recordId.toString())
        if (params.accessToken.isNotEmpty()) put(ParamName.X_APP_AUTH, params.accessToken)
    }
}

class TokenRequest(val regionId: Int, val recordId: Long, val platform: String, val sessionToken: String)

/** A read of an article, counted by the server. */
class NewsHitRequest(private val request: TokenRequest) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_NEWS_HIT

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.REGION_ID to request.regionId.toString(),
        ParamName.RECORD_ID to request.recordId.toString(),
        ParamName.PLATFORM to request.platform,
        ParamName.X_APP_SESSION to request.sessionToken
    )
}

/** The account and device a mistake report is sent from. */
class AccessRequest(
    val userId: String,
    val appVersion: String,
    val platform: String,
    val osVersion: String,
    val deviceModel: String,
    val locale: String,
    val region: Int,
    val screenWidth: Int,
    val screenHeight: Int,
    val sessionToken: String
)

/** A mistake report: what the reader marked and described, and the account and device it comes from. */
class AccessCall(private val access: AccessRequest, private val mistake: ActionParams) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_MISTAKE

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.MISTAKE_TYPE to mistake.mistakeType.value,
        ParamName.TEXT to mistake.text,
        ParamName.PREV to mistake.prev,
        ParamName.NEXT to mistake.next,
        ParamName.DESCRIPTION to mistake.description,
        ParamName.LINK to mistake.link,
        ParamName.TITLE to mistake.title,
        ParamName.RECORD_ID to mistake.recordId.toString(),
        ParamName.REGION_ID to mistake.regionId.toString(),
        ParamName.USER_ID to access.userId,
        ParamName.APP_VERSION to access.appVersion,
        ParamName.PLATFORM to access.platform,
        ParamName.OS_VERSION to access.osVersion,
        ParamName.DEVICE_MODEL to access.deviceModel,
        ParamName.LOCALE to access.locale,
        ParamName.REGION to access.region.toString(),
        ParamName.SCREEN_WIDTH to access.screenWidth.toString(),
        ParamName.SCREEN_HEIGHT to access.screenHeight.toString(),
        ParamName.X_APP_SESSION to access.sessionToken
    )
}

/** An article by its id or, without one, by its alias. */
class NewsDetailsRequest(private val newsId: Long?, private val alias: String?, private val regionId: Int) :
    ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_NEWS_DETAILS

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        if (newsId != null && newsId != 0L) put(ParamName.ID, newsId.toString())
        else if (!alias.isNullOrEmpty()) put(ParamName.ALIAS, alias)
        if (regionId != 0) put(ParamName.REGION_ID, regionId.toString())
    }
}

/** The stories of a region. */
class StoriesRequest(private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_STORIES

    override fun getParameters(): Map<ParamName, String> =
        if (regionId != 0) mapOf(ParamName.REGION_ID to regionId.toString()) else MapUtils.emptyParams()
}

/** The digest of a rubric (the main page without one). */
class DigestRequest(private val rubricName: String) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_DIGEST

    override fun getParameters(): Map<ParamName, String> =
        if (rubricName.isNotEmpty()) mapOf(ParamName.RUBRIC to rubricName) else MapUtils.emptyParams()
}

/** The car ads of a region. */
class AutoRequest(private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_AUTO

    override fun getParameters(): Map<ParamName, String> =
        if (regionId != 0) mapOf(ParamName.REGION_ID to regionId.toString()) else MapUtils.emptyParams()
}
