package unnamed

// The requests of the comments server, each filled from its template in the remote config.

/** A page of an article's comments with its top blocks. */
class CommentsRequest(
    private val recordId: Long,
    private val page: Int,
    private val pageSize: Int,
    private val sort: CommentSort,
    private val regionId: Int
) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_COMMENTS

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.RECORD_ID to recordId.toString(),
        ParamName.PAGE to page.toString(),
        ParamName.PAGE_SIZE to pageSize.toString(),
        ParamName.SORT to sort.apiName,
        ParamName.REGION_ID to regionId.toString()
    )
}

/** An article's newest top-level comments. */
class NewCommentsRequest(private val recordId: Long, private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_NEW_COMMENTS

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.RECORD_ID to recordId.toString(),
        ParamName.REGION_ID to regionId.toString()
    )
}

/** Posts a comment; the user's token goes only when there is one (a guest posts without it). */
class PostCommentRequest(private val comment: CommentRequest) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_COMMENT

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        put(ParamName.RECORD_ID, comment.recordId.toString())
        put(ParamName.PARENT_ID, comment.parentId.toString())
        put(ParamName.TEXT, comment.text)
        put(ParamName.NICK, comment.nick)
        // Region 0 is left out, so the config's region is sent.
        if (comment.userRegion != 0) put(ParamName.USER_REGION, comment.userRegion.toString())
        if (comment.regionId != 0) put(ParamName.REGION_ID, comment.regionId.toString())
        if (comment.xAppAuth.isNotEmpty()) put(ParamName.X_APP_AUTH, comment.xAppAuth)
    }
}

/** A vote for a comment. */
class CommentVoteRequest(
    private val recordId: Long,
    private val commentId: Long,
    private val vote: VoteType,
    private val regionId: Int,
    private val xAppAuth: String
) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.PUT_COMMENT_VOTE

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.RECORD_ID to recordId.toString(),
        ParamName.COMMENT_ID to commentId.toString(),
        ParamName.VOTE to vote.value,
        ParamName.REGION_ID to regionId.toString(),
        ParamName.X_APP_AUTH to xAppAuth
    )
}

/** The rules of commenting (HTML). */
class CommentRulesRequest(private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_COMMENTS_RULES

    override fun getParameters(): Map<ParamName, String> = mapOf(ParamName.REGION_ID to regionId.toString())
}

/** The reasons a comment can be complained about for. */
class ComplaintReasonsRequest(private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_COMPLAINT_REASONS

    override fun getParameters(): Map<ParamName, String> = mapOf(ParamName.REGION_ID to regionId.toString())
}

/** A complaint about a comment, with its reason and text. */
class CommentComplaintRequest(
    private val regionId: Int,
    private val recordId: Long,
    private val commentId: Long,
    private val reason: Int,
    private val text: String,
    private val xAppAuth: String
) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.POST_COMMENT_COMPLAINT

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.REGION_ID to regionId.toString(),
        ParamName.RECORD_ID to recordId.toString(),
        ParamName.COMMENT_ID to commentId.toString(),
        ParamName.REASON to reason.toString(),
        ParamName.TEXT to text,
        ParamName.X_APP_AUTH to xAppAuth
    )
}

/** The answers to a user: their count, the answers themselves, or (with ids) marking them read. */
class UserAnswersRequest(
    private val type: RequestType,
    private val regionId: Int,
    private val profileId: String,
    private val xAppAuth: String,
    private val ids: String? = null
) : ParameterizedRequest {
    override fun getRequestBody() = type

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        put(ParamName.REGION_ID, regionId.toString())
        put(ParamName.PROFILE_ID, profileId)
        put(ParamName.X_APP_AUTH, xAppAuth)
        ids?.let { put(ParamName.IDS, it) }
    }
}

/** A page of a user's comments. */
class UserCommentsRequest(
    private val profileId: Long,
    private val page: Int,
    private val pageSize: Int,
    private val regionId: Int
) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_USER_COMMENTS

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.PROFILE_ID to profileId.toString(),
        ParamName.PAGE to page.toString(),
        ParamName.PAGE_SIZE to pageSize.toString(),
        ParamName.REGION_ID to regionId.toString()
    )
}
