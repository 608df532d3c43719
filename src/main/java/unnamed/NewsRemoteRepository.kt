/*
 * Implements the news provider against the news server. Each call builds a typed request and hands
 * it to the request facade, which gives back a request object. Its string form is passed as the
 * URL, together with its query parameters, headers or body, to the API service, and the response
 * is mapped into stored or parsed objects. Calls tied to the reader first gather credentials from
 * the token facade (access data, session token, device id) and zip them before the request is
 * built. The class keeps no state of its own, and the image loader is used only by getStories.
 */
package unnamed

import io.reactivex.Single
import okhttp3.MultipartBody
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.response.mapper.parse
import ru.fenroria.news.lib.news.data.response.mapper.toNewsItem
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.menu.MenuStoredObject

class NewsRemoteRepository(
    private val newsApiService: NewsApiService,
    private val requestFacade: RequestFacade,
    private val tokenAccessFacade: TokenFacade,
    private val imageLoader: ImageLoader
) : NewsProvider {

    companion object {}

    /**
     * Gives the session token as renewed by the token facade, not a value read from the news data.
     */
    override fun getTitle(): Single<String> {
        return tokenAccessFacade.updateSessionToken()
    }

    override fun getNewsList(params: NewsListParams, page: Int, size: Int): Single<List<NewsDetails>> {
        // Page and size go into the list body unchanged; NewsListCall drops empty values, so an
        // empty filter, subtype or dateFrom, or region 0, is not sent at all.
        return requestFacade.request(NewsListCall(NewsListBody(params.categoryId, params.sortType,
            params.regionId, params.subtype, params.filter, page, size, params.dateFrom)))
            .flatMap { newsApiService.getNews(it.toString(), it.queryParams()) }
            .map { response ->
                response.result?.data?.data?.map {
                    // Every item gets the name of the first theme in the response's meta, or null
                    // when there is none; a missing result, data or item list gives an empty list
                    // rather than an error.
                    it.toNewsItem(response.result.data.meta?.themes?.firstOrNull()?.name)
                } ?: listOf()
            }
    }

    /**
     * A failure anywhere in the chain, credentials or server, ends as an empty string, and a
     * response without a vote also gives "", so callers see "no vote" and an error alike.
     */
    override fun getUserVote(recordId: Long, regionId: Int): Single<String> {
        // The three values are zipped, so if any of them fails the vote request is never made.
        return tokenAccessFacade.getAccessData()
            .zipWith(tokenAccessFacade.getSessionToken()) { t, t2 -> Pair(t, t2) }
            .zipWith(tokenAccessFacade.getDeviceId()) {
                    t, device -> Triple(t.first, t.second, device)
            }
            .flatMap { requestFacade.request(NewsHitVoteCall(
                VoteParams(recordId, regionId, it.first.token, it.second, it.third)))
                .flatMap { newsApiService.getUserVote(it.toString(), it.headers()) } }
            .map { it.vote ?: ""}
            .onErrorReturn { "" }

    }

    override fun sendImagesPollAnswer(recordId: Long, regionId: Int, pollId: Long, answerId: Long): Single<ImagesPollStoredObject> {
        // Unlike getPollImages, this asks for a renewed session token rather than the current one
        // before the answer is sent.
        return tokenAccessFacade.getAccessData()
            .zipWith(tokenAccessFacade.updateSessionToken()) { t, t2 -> Pair(t, t2) }
            .zipWith(tokenAccessFacade.getDeviceId()) {
                t, device -> Triple(t.first, t.second, device)
            }
            .flatMap {
                // The zipped triple lands as access token, cid and device id; PollAnswerCall adds
                // the answer id to the image poll's own parameters.
                requestFacade.request(
                    PollAnswerCall(
                        PollAnswerRequest(
                            recordId = recordId,
                            regionId = regionId,
                            accessToken = it.first.token,
                            cid = it.second,
                            deviceId = it.third,
                            pollId = pollId,
                            answerId = answerId
                        )
                    )
                ).flatMap {
                    // No onErrorReturn follows, so a failed answer fails the returned Single.
                    newsApiService.sendPollAnswer(it.toString(), it.headers())
                }
            }
            .map { it.parse() }
    }

    override fun getAutoData(regionId: Int): Single<AutoListCache> {
        // No credentials are needed: the region alone, left out when 0, selects the data.
        return requestFacade.request(AutoRequest(regionId))
            .flatMap { newsApiService.getAuto(it.toString(), it.queryParams())}
            .map { it.parse() }
    }

    override fun getMenu(): Single<MenuStoredObject> {
        return  requestFacade.request(MenuRequest())
            .flatMap { newsApiService.getMenu(it.toString(), it.queryParams())}
            .map { it.parse() }
    }

    override fun sendUserVote(recordId: Long, regionId: Int, vote: String): Single<Boolean> {
        // The Single gives true only for response status 200; any other status gives false and any
        // error is turned into false, so it never fails.
        return tokenAccessFacade.getAccessData()
            .zipWith(tokenAccessFacade.getSessionToken()) { t, t2 -> Pair(t, t2) }
            .zipWith(tokenAccessFacade.getDeviceId()) {
                    t, device -> Triple(t.first, t.second, device)
            }
            .flatMap { requestFacade.request(
                VoteRequest(VoteParams(recordId, regionId, it.first.token, it.second, it.third, vote)))
                .flatMap { newsApiService.sendUserVote(it.toString(), it.queryParams(), it.headers(), it.body()) }
            }
            .map { it.status == 200 }
            .onErrorReturn { false }
    }

    override fun getNewPosts(newPostsParams: NewPostsParams): Single<NewsPostsStoredObject> {
        // No token is involved; the record, lastTime and region go as query parameters.
        return requestFacade.request(PostsRequest(newPostsParams.recordId, newPostsParams.lastTime, newPostsParams.regionId))
            .flatMap { newsApiService.getNewPosts(it.toString(), it.queryParams())}
            .map { it.parse() }
    }

    override fun getCounter(regionId: Int, recordId: Long): Single<Long> {
        // Starts from the stored session token; the hit is sent at most twice.
        return tokenAccessFacade.getSessionToken()
            .flatMap { sendNewsHit(regionId, recordId, it) }
            .flatMap { statusResponse ->
                // On status "400" the token is renewed and the hit is sent once more
                if (statusResponse.status == "400") {
                    // The retry uses the renewed token, and its response is taken as it is, so a
                    // second "400" still reaches the map below and its delta is returned.
                    tokenAccessFacade.updateSessionToken()
                        .flatMap {
                            sendNewsHit(regionId, recordId, it)
                        }
                } else {
                    // Any other status passes through unchanged and its delta becomes the result.
                    Single.just(statusResponse)
                }
            }
            .map { it.delta }
    }

    /**
     * Wraps the token in a Single only so the request can be chained; the hit response is returned
     * unmapped, so getCounter can read both its status and delta.
     */
    private fun sendNewsHit(regionId: Int, recordId: Long, token: String) =
        Single.just(token)
            .flatMap {
                // The platform is always sent as "mobile".
                requestFacade.request(NewsHitRequest(TokenRequest(regionId, recordId, "mobile", it)))
            }
            .flatMap {
                newsApiService.getNewsHit(it.toString(), it.headers())
            }

    /**
     * Unlike the vote calls, errors are not turned into false here, so a failed send fails the
     * Single.
     */
    override fun sendAction(params: ActionParams): Single<Boolean> {
        // Only the session token is fetched; account, device and screen values come from
        // ActionParams, whose defaults read them from the platform when the caller leaves them
        // out.
        return tokenAccessFacade.getSessionToken()
            .flatMap { token ->
                val accessRequestBody = AccessRequest(params.account.userId,
                    params.appVersion, params.platform, params.osVersion, params.deviceModel,
                    params.locale, params.region, params.screenWidth, params.screenHeight, token)
                // AccessCall takes both the account body and the report itself, so one request
                // carries the marked text with its context and the device fields.
                requestFacade.request(AccessCall(accessRequestBody, params))
            }
            .flatMap { newsApiService.sendMistake(it.toString(), it.headers(), it.bodyParams()) }
            .map { it.status == 200 }
    }

    override fun getNewsDetails(newsId: Long?, alias: String?, regionId: Int): Single<NewsDetailsStoredObject> {
        // NewsDetailsRequest sends the id when it is non-null and not 0, else the alias when
        // non-empty; region 0 is left out.
        return requestFacade.request(NewsDetailsRequest(newsId, alias, regionId))
            .flatMap { newsApiService.getNewsDetails(it.toString(), it.queryParams()) }
            .map { it.parse() }
    }

    override fun getStories(regionId: Int) : Single<StoriesResponse> {
        // Region 0 sends no region parameter.
        return requestFacade.request(StoriesRequest(regionId))
            .flatMap { newsApiService.getStories(it.toString(), it.queryParams()) }
            .map {
                // The response is changed in place and returned. Missing resize params become
                // empty strings, so the URL is still built from "" masks.
                it.data?.forEach { story ->
                    story.imageLink = DateUtils.buildImageUrl(story.image?.resizeParams?.pathMask ?: "",
                        story.image?.resizeParams?.hashMask ?: "", 400)
                    story.slides?.forEach { item ->
                        item.imageLink = DateUtils.buildImageUrl(item.image?.resizeParams?.pathMask ?: "",
                            item.image?.resizeParams?.hashMask ?: "", 0)
                        // Only slide images are preloaded, and this runs inside map for every
                        // slide.
                        imageLoader.preload(item.imageLink)
                    }
                }
                // The same response object is returned, now carrying the built image links.
                it
            }
    }

    override fun getDigest(rubricName: String) : Single<ParsedDigestBundle>{
        // The rubric name is passed to parse too, so the bundle is tied to the rubric it was asked
        // for; an empty name sends no rubric parameter.
        return requestFacade.request(DigestRequest(rubricName))
            .flatMap { newsApiService.getDigest(it.toString(), it.queryParams()) }
            .map { it.parse(rubricName) }
    }

    override fun getPollResult(pollParams: PollVote): Single<PollResultStoredObject> {
        // Only the access data is needed here, not the session token or the device id.
        return tokenAccessFacade.getAccessData()
            .flatMap {
                // This goes through pollRequest, and the answers are sent as a multipart body
                // rather than as headers only.
                requestFacade.pollRequest(
                    PollVoteCall(
                        PollVoteRequest(
                            regionId = pollParams.regionId,
                            answers = pollParams.answers,
                            recordId = pollParams.recordId,
                            pollId = pollParams.pollId,
                            accessToken = it.token
                        )
                    )
                )
            }
            .flatMap {
                // The URL and headers come from the call; the body joins its plain body parameters
                // with the answer list through buildRequestBody.
                newsApiService.getPollResult(it.toString(), it.headers(), buildRequestBody(it.arrayParams(), it.bodyParams()))
            }
            .map { it.parse(pollParams.pollId) }
    }

    override fun getPollResults(pollParams: PollParams): Single<List<PollResultStoredObject>> {
        // The access token is wrapped into PollResultsParams; an empty token leaves the auth
        // parameter out.
        return tokenAccessFacade.getAccessData()
            .flatMap { token ->
                Single.just(
                    PollResultsParams(
                    recordId = pollParams.recordId,
                    accessToken = token.token
                    )).flatMap {
                    requestFacade.request(PollResultsCall(it))
                }
                .flatMap {
                    newsApiService.getPollResults(it.toString(), it.headers())
                }
                .map {
                    // A null or empty map gives an empty list. Otherwise each map key is passed to
                    // parse as the poll id for its entry.
                    if (it.isNullOrEmpty()) {
                        listOf()
                    } else {
                        it.map { result ->
                            result.value.parse(result.key)
                        }
                    }
                }
            }
    }

    override fun getPollImages(recordId: Long, regionId: Int, pollId: Long): Single<ImagesPollStoredObject> {
        // Uses the current session token, not a renewed one, with the same three-way zip as the
        // vote calls.
        return tokenAccessFacade.getAccessData()
            .zipWith(tokenAccessFacade.getSessionToken()) { t, t2 -> Pair(t, t2) }
            .zipWith(tokenAccessFacade.getDeviceId()) {
                    t, device -> Triple(t.first, t.second, device)
            }
            .flatMap {
                // Same PollAnswerRequest as an answer but without answerId, so PollImagesCall
                // sends only the poll id on top of the token parameters.
                requestFacade.request(PollImagesCall(PollAnswerRequest(
                    recordId = recordId,
                    regionId = regionId,
                    accessToken = it.first.token,
                    cid =  it.second,
                    deviceId = it.third,
                    pollId = pollId
                )))
                    .flatMap { newsApiService.getPollImages(it.toString(), it.headers()) }
            }
            .map { it.parse() }
    }

    /**
     * Plain fields are added first, then each list entry as a repeated "name[]" part, so one name
     * can carry several values. If both inputs are empty, OkHttp's build() throws because a
     * multipart body needs at least one part, and the Single fails.
     */
    private fun buildRequestBody(params: List<Pair<String, String>>, mapParams: Map<String, String>): MultipartBody {
        // The FORM type makes the body multipart/form-data, so each part is sent as a named form
        // field.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        mapParams.forEach {
            body.addFormDataPart(it.key, it.value)
        }
        // Example: ("answers", "3") and ("answers", "5") become two "answers[]" parts.
        if (!params.isEmpty()) {
            params.forEach {
                // The "[]" suffix is added only here, so callers pass bare names such as
                // ParamName.ANSWERS.key.
                body.addFormDataPart(it.first + "[]", it.second)
            }
        }
        return body.build()
    }

}
