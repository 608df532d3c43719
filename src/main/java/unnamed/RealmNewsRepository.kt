/*
 * Caches the news feed in Realm behind NewsRepository. saveDigest writes a parsed digest through
 * the replace helpers in one transaction. Feed reads such as searchNewsByParams go from ordered
 * path or parameter rows to the news rows those rows name by id. News rows are either merged into
 * an existing managed row by upsertNews, or rebuilt by updateNewsKeepingState, which carries over
 * favorites, visits and votes from the stored row. Each public call opens its own Realm and closes
 * it in finally, except observeRubrics, so managed results are converted before returning.
 */
package unnamed

import android.annotation.SuppressLint
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.response.mapper.parse
import ru.fenroria.news.lib.news.data.storage.entities.AutoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.ConfigItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.CurrencyStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.DigestMetaStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.ListNewsParamsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.OpinionStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.PathStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.PhotoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.SlideStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.StoriesStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.TrafficStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.VideoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.WeatherStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.AnswerPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject

/**
 * Most write methods run inside a transaction that is cancelled on exception while still open.
 * Public methods report failure as false, an empty value or silence instead of throwing.
 */
class RealmNewsRepository(
    private val realmWrapper: RealmProvider
) : NewsRepository {

    /**
     * Resolves each parameter row to its news row in list order via findNewsById, with the light
     * flag set. Rows whose lookup yields null are dropped, so the result can be shorter than the
     * page that was taken.
     */
    private fun loadNewsFromParams(
        paramsList: List<ListNewsParamsStoredObject>?,
        realm: Realm
    ): List<NewsDetails> {
        if (paramsList.isNullOrEmpty()) {
            return emptyList()
        }
        return buildList {
            paramsList.forEach { paramItem ->
                findNewsById(paramItem.newsId, realm, true)?.let(::add)
            }
        }
    }

    /**
     * Works like loadNewsFromParams, but the light flag comes from the request. Each found news
     * also gets its appearance from the path row's type, so the same news id can carry a different
     * appearance in different paths.
     */
    private fun loadNewsFromPaths(
        pathList: List<PathStoredObject>?,
        realm: Realm,
        params: NewsListRequest
    ): List<NewsDetails> {
        if (pathList.isNullOrEmpty()) {
            return emptyList()
        }
        return buildList {
            pathList.forEach { pathItem ->
                findNewsById(pathItem.newsId, realm, params.isLightVersion)?.let { news ->
                    news.appearance = Appearance.fromValue(pathItem.type)
                    add(news)
                }
            }
        }
    }

    /**
     * Null and empty input both give an empty list. Otherwise each stored opinion maps one to one:
     * the author avatar and name move into avatarUrl and name, and the main photo is converted
     * only when present.
     */
    private fun mapOpinions(storedList: List<OpinionStoredObject>?): List<Opinion> =
        storedList?.takeIf { it.isNotEmpty() }?.map { storedItem ->
            Opinion(
                id = storedItem.id,
                commentsCount = storedItem.commentsCount,
                header = storedItem.header,
                isCommentsAllowed = storedItem.isCommentsAllowed,
                mainPhoto = storedItem.mainPhoto?.toPhoto(),
                publishAt = storedItem.publishAt,
                updatedAt = storedItem.updatedAt,
                viewsCount = storedItem.viewsCount,
                viewType = storedItem.viewType,
                subheader = storedItem.subheader,
                url = storedItem.url,
                avatarUrl = storedItem.authorAvatar,
                name = storedItem.authorName
            )
        } ?: emptyList()

    /**
     * answers must be non-null: the !! throws on a null list, and getPollVotes turns that into
     * PollResult.empty(). Answers become an id-to-result map, so a repeated answer id keeps its
     * last result. votedAnswers is copied into a new list.
     */
    private fun mapPollResult(
        pollResultObject: PollResultStoredObject
    ): PollResult =
        PollResult(
            answers = pollResultObject.answers!!.associate { answer ->
                answer.id to answer.result
            },
            isMultipleChoice = pollResultObject.isMultipleChoice,
            status = pollResultObject.status,
            timeToFinish = pollResultObject.timeToFinish,
            totalAsNumber = pollResultObject.totalAsNumber,
            totalCount = pollResultObject.totalCount,
            pollId = pollResultObject.pollId,
            votedAnswers = pollResultObject.votedAnswers.orEmpty().map { it },
            timeStamp = pollResultObject.timeStamp
        )

    /**
     * Selects path rows for the request's path and rubric, ordered by position ascending. The type
     * filter is added only when the request names a specific appearance, so UNSPECIFIED returns
     * rows of every type.
     */
    private fun queryPaths(realm: Realm, params: NewsListRequest): List<PathStoredObject> =
        realm.where(PathStoredObject::class.java)
            .equalTo("path", params.path)
            .and()
            .equalTo("rubricName", params.rubricName).apply {
                // apply returns the same query, so this optional condition is appended before
                // findAll runs.
                if (params.type != Appearance.UNSPECIFIED) {
                    and().equalTo("type", params.type.value)
                }
            }
            .findAll()
            .sort("position", Sort.ASCENDING)

    /**
     * Gives the boolean field of ConfigItemStoredObject that getFeedRequest filters on. The when
     * has no else branch, so a new DeviceType value will not compile here until it is mapped.
     */
    private fun deviceFlagName(deviceType: DeviceType): String =
        when (deviceType) {
            DeviceType.Phone -> "isMobile"
            DeviceType.Pad -> "isTablet"
        }

    /**
     * findFirst may return null, and toNewsDetails is called on that nullable receiver. A missing
     * id therefore yields whatever toNewsDetails returns for null, and callers drop a null result
     * with ?.let.
     */
    private fun findNewsById(
        id: Long,
        realm: Realm,
        isLightVersion: Boolean
    ): NewsDetails? =
        realm.where(NewsDetailsStoredObject::class.java)
            .equalTo("id", id)
            .findFirst()
            .toNewsDetails(isLightVersion)

    /**
     * Matches rows on all four of rubricName, themeName, tagName and themeAlias, then pages with a
     * one-based page number: page 3 with size 20 passes offset 40 to takePage. No sort is applied,
     * so rows come in Realm's result order.
     */
    private fun queryNewsByParams(
        parameters: NewsListParams,
        page: Int,
        size: Int,
        realm: Realm
    ): List<NewsDetails> {
        val query = realm.where(ListNewsParamsStoredObject::class.java)
            .equalTo("rubricName", parameters.rubricName)
            .and()
            .equalTo("themeName", parameters.themeName)
            .and()
            .equalTo("tagName", parameters.tagName)
            .and()
            .equalTo("themeAlias", parameters.themeAlias)

        val result = takePage(query.findAll(), size, (page - 1) * size)
        return loadNewsFromParams(result, realm)
    }

    /**
     * Returns an unmanaged copyFromRealm copy of the first images poll found in the stored news's
     * blocks. Because it is detached, the copy does not depend on what the later cascadeDelete in
     * updateNewsKeepingState removes.
     */
    private fun findImagesPoll(
        realmNews: NewsDetailsStoredObject?,
        realm: Realm
    ): ImagesPollStoredObject? =
        realmNews?.detailsList?.firstNotNullOfOrNull { blockElement ->
            blockElement.imagesPoll?.let(realm::copyFromRealm)
        }

    /**
     * Substring search for searchQuery in either header or subheader. Paging works as in
     * queryNewsByParams, and results are converted with the light flag set.
     */
    private fun queryNewsByHeader(
        parameters: NewsListParams,
        page: Int,
        size: Int,
        realm: Realm
    ): List<NewsDetails> {
        val query = realm.where(NewsDetailsStoredObject::class.java)
            .contains("header", parameters.searchQuery)
            .or()
            .contains("subheader", parameters.searchQuery)

        val result = takePage(query.findAll(), size, (page - 1) * size)
        return result.toNewsDetailsList(true)
    }

    /**
     * Inserts the whole object graph, or overwrites the row with the same primary key. It must be
     * called inside an open transaction.
     */
    private fun insertNews(item: NewsDetailsStoredObject, e: Realm) {
        e.copyToRealmOrUpdate(item)
    }

    // A story counts as viewed when it has a single slide or the last slide was reached
    private fun computeViewed(storiesResult: StoriesStoredObject, slidePosition: Int): Boolean =
        if (storiesResult.isViewed.not()) {
            (storiesResult.slides?.size ?: 0) == 1 || (storiesResult.slides?.size ?: 0) == slidePosition + 1
        } else {
            // An already viewed story stays viewed whatever position is passed.
            true
        }

    /**
     * Deletes every config item of rubric s, then stores the new list. An empty list therefore
     * leaves the rubric with no config items, since there is no empty-list guard as in
     * replacePaths.
     */
    private fun replaceConfigItems(
        s: String,
        list: List<ConfigItemStoredObject>,
        e: Realm
    ) {
        val itemQuery = e.where(ConfigItemStoredObject::class.java)
        itemQuery.equalTo("rubricName", s).findAll().deleteAllFromRealm()
        list.forEach { item ->
            e.copyToRealmOrUpdate(item)
        }
    }

    /**
     * Currency is stored globally, not per rubric. A non-null item clears the whole table before
     * it is stored, while null leaves the old currency in place.
     */
    private fun replaceCurrency(
        item: CurrencyStoredObject?,
        e: Realm
    ) {
        if (item != null) {
            val currencyQuery = e.where(CurrencyStoredObject::class.java)
            currencyQuery.findAll().deleteAllFromRealm()
            e.copyToRealmOrUpdate(item)
        }
    }

    /**
     * Each item goes through upsertNews, which merges into an existing row or inserts a new one.
     */
    private fun insertNewsList(
        list: List<NewsDetailsStoredObject>,
        e: Realm
    ) {
        if (list.isEmpty()) return
        list.forEach { newsItem ->
            upsertNews(newsItem, e)
        }
    }

    /**
     * Used by saveNewsList for feed items. It runs updateNewsFields in its own Realm and
     * transaction and returns false after rolling back on any exception.
     */
    private fun saveNews(newsDetails: NewsDetailsStoredObject): Boolean {
        val realm = realmWrapper.getRealm()

        return try {
            realm.beginTransaction()
            updateNewsFields(newsDetails, realm)
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Stores the row that links a news id to a list filter. Its key is plain concatenation: news
     * 42, rubric sport, theme hockey, tag nhl and alias ice give 42sporthockeynhlice. Saving the
     * same news under the same filter again updates that row instead of adding another.
     */
    private fun saveListParams(parameters: NewsListParams, newsDetails: NewsDetails): Boolean {
        val realm = realmWrapper.getRealm()
        try {
            val paramsId = "${newsDetails.newsId}${parameters.rubricName}${parameters.themeName}${parameters.tagName}${parameters.themeAlias}"
            val params = ListNewsParamsStoredObject(
                paramsId,
                parameters.rubricName,
                parameters.themeName,
                parameters.tagName,
                newsDetails.newsId,
                parameters.regionId,
                newsDetails.publishAt,
                parameters.themeAlias,
                newsDetails.mainPhoto?.toStoredObject()
            )

            // Only the copy runs in the transaction. The catch checks isInTransaction because a
            // failure can also happen before beginTransaction.
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(params)
            realm.commitTransaction()
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            return false
        } finally {
            realm.close()
        }
        return true
    }

    /**
     * Keeps one meta row per rubric: existing meta rows for rubric s are deleted before item is
     * stored.
     */
    private fun replaceDigestMeta(
        s: String,
        item: DigestMetaStoredObject,
        e: Realm
    ) {
        val metaQuery = e.where(DigestMetaStoredObject::class.java)
        metaQuery.equalTo("rubricName", s).findAll().deleteAllFromRealm()
        e.copyToRealmOrUpdate(item)
    }

    /**
     * Null keeps the stored opinions, but an empty list still clears them all, since only null
     * returns early. Opinions are global, not per rubric.
     */
    private fun replaceOpinions(list: List<OpinionStoredObject>?, e: Realm) {
        if (list == null) return

        val opinionQuery = e.where(OpinionStoredObject::class.java)
        opinionQuery.findAll().deleteAllFromRealm()
        e.copyToRealmOrUpdate(list)
    }

    /**
     * Null or empty input keeps the rubric's existing paths. Otherwise every path row of rubric s
     * is deleted and replaced, so positions from an older digest are not mixed with the new ones.
     */
    private fun replacePaths(
        s: String,
        list: List<PathStoredObject>?,
        e: Realm
    ) {
        if (list.isNullOrEmpty()) return
        val pathQuery = e.where(PathStoredObject::class.java)
        pathQuery.equalTo("rubricName", s).findAll().deleteAllFromRealm()
        list.forEach { item ->
            e.copyToRealmOrUpdate(item)
        }
    }

    /**
     * Null or empty input keeps the old photos. Otherwise the rubric's photos are removed through
     * cascadeDelete, and an incoming item is stored only when its image is set; items without an
     * image are dropped.
     */
    private fun replacePhotosOfTheDay(
        s: String,
        list: List<PhotoOfTheDayStoredObject>?,
        e: Realm
    ) {
        if (list.isNullOrEmpty()) return

        val photoQuery = e.where(PhotoOfTheDayStoredObject::class.java)
        photoQuery.equalTo("rubricName", s).findAll().forEach { it.cascadeDelete() }

        list.forEach { item ->
            if (item.image != null) {
                e.copyToRealmOrUpdate(item)
            }
        }
    }

    /**
     * Same global replace as replaceCurrency: a non-null item clears all traffic rows first, and
     * null keeps them.
     */
    private fun replaceTraffic(item: TrafficStoredObject?, e: Realm) {
        if (item == null) return
        val trafficQuery = e.where(TrafficStoredObject::class.java)
        trafficQuery.findAll().deleteAllFromRealm()
        e.copyToRealmOrUpdate(item)
    }

    /**
     * Mirrors replacePhotosOfTheDay for videos, keeping only incoming items whose video is set.
     */
    private fun replaceVideosOfTheDay(
        s: String,
        list: List<VideoOfTheDayStoredObject>?,
        e: Realm
    ) {
        if (list.isNullOrEmpty()) return

        val videoQuery = e.where(VideoOfTheDayStoredObject::class.java)
        videoQuery.equalTo("rubricName", s).findAll().forEach { it.cascadeDelete() }

        list.forEach { item ->
            if (item.video != null) {
                e.copyToRealmOrUpdate(item)
            }
        }
    }

    /**
     * Global replace of the weather rows; null keeps the stored row.
     */
    private fun replaceWeather(item: WeatherStoredObject?, e: Realm) {
        if (item == null) return
        val weatherQuery = e.where(WeatherStoredObject::class.java)
        weatherQuery.findAll().deleteAllFromRealm()
        e.copyToRealmOrUpdate(item)
    }

    /**
     * Merges incoming item1 into the managed row item in place, so it must run inside the caller's
     * transaction. Most scalar fields come straight from item1. Rubrics, themes and formats go
     * through mergeRealmLists. Trend, mainPhoto and subheader fall back to the stored value when
     * item1 has none.
     */
    private fun mergeNewsDetails(
        item: NewsDetailsStoredObject,
        item1: NewsDetailsStoredObject,
        e: Realm
    ) {
        val rubrics = mergeRealmLists(item.rubrics, item1.rubrics, e)
        val themes  = mergeRealmLists(item.themes , item1.themes , e)
        val formats = mergeRealmLists(item.formats, item1.formats, e)

        // A new main photo replaces the stored one: the old managed photo is deleted, the incoming
        // one is copied in, and the managed copy returned by copyToRealmOrUpdate is what gets
        // assigned.
        val mainPhoto = item1.mainPhoto?.let { incomingPhoto ->
            item.mainPhoto?.deleteFromRealm()
            e.copyToRealmOrUpdate(incomingPhoto)
        } ?: item.mainPhoto

        val trend = item1.trend ?: item.trend

        // A null or empty incoming subheader keeps the stored one; only a non-empty value
        // overwrites it.
        val subheader = if (item1.subheader != null) {
            if (item1.subheader?.isNotEmpty() == true) item1.subheader else item.subheader
        } else item.subheader

        // Views never go down here: stored 120 with incoming 80 keeps 120, while incoming 150
        // gives 150.
        val viewsCount = if (item1.viewsCount > item.viewsCount) item1.viewsCount else item.viewsCount

        item.apply {
            this.commentsCount       = item1.commentsCount
            this.formats             = formats
            this.header              = item1.header
            this.mainPhoto           = mainPhoto
            this.publishAt           = item1.publishAt
            this.rubrics             = rubrics
            this.subheader           = subheader
            this.themes              = themes
            this.trend               = trend
            this.viewsCount          = viewsCount
            this.updateTimeStamp     = item1.updateTimeStamp
            this.isCommentsAllowed   = item1.isCommentsAllowed
        }
    }

    /**
     * Used by saveNewsDetails for a full article. The stored row's favorite flag, last visit, user
     * vote and meta theme name are read first. The stored row is then removed with cascadeDelete,
     * and item is written as a fresh row carrying those values. With no stored row the defaults
     * are false, 0 and empty strings, and item's own views count.
     */
    private fun updateNewsKeepingState(item: NewsDetailsStoredObject, e: Realm) {
        val newsQuery = e.where(NewsDetailsStoredObject::class.java)
        val realmNews = newsQuery.equalTo("id", item.id).findFirst()

        val isFavorite = realmNews?.isFavorite ?: false
        val lastVisitedTimeStamp = realmNews?.lastVisitedTimeStamp ?: 0L
        val userVote = realmNews?.userVote ?: ""
        val metaThemeName = realmNews?.metaThemeName ?: ""
        val viewsCount = if (item.viewsCount > (realmNews?.viewsCount ?: 0L)) {
            item.viewsCount
        } else {
            realmNews?.viewsCount ?: 0L
        }
        // The poll copy is taken before cascadeDelete runs. mergePollImages then puts it back into
        // item, so stored answers and votes survive the rewrite.
        val imagesPoll = findImagesPoll(realmNews, e)
        realmNews?.cascadeDelete()
        mergePollImages(item, imagesPoll)

        item.apply {
            this.isFavorite = isFavorite
            this.lastVisitedTimeStamp = lastVisitedTimeStamp
            this.viewsCount = viewsCount
            this.userVote = userVote
            this.metaThemeName = metaThemeName
        }
        e.copyToRealmOrUpdate(item)
    }

    /**
     * When the id exists, the stored row is kept and merged into, so fields that mergeNewsDetails
     * does not touch, such as isFavorite and pollResults, keep their values. A new id is inserted
     * whole.
     */
    private fun upsertNews(item: NewsDetailsStoredObject, e: Realm) {
        val newsQuery = e.where(NewsDetailsStoredObject::class.java)
        newsQuery.equalTo("id", item.id).findFirst()?.let { storedNews ->
            mergeNewsDetails(storedNews, item, e)
        } ?: run {
            insertNews(item, e)
        }
    }

    /**
     * Lighter update used by saveNews. An existing row only gets commentsCount, header, subheader,
     * viewsCount and isCommentsAllowed from item, with viewsCount copied as given. A missing row
     * is inserted whole.
     */
    private fun updateNewsFields(item: NewsDetailsStoredObject, e: Realm) {
        val newsQuery = e.where(NewsDetailsStoredObject::class.java)
        val realmNews = newsQuery.equalTo("id", item.id).findFirst()

        if (realmNews == null) {
            e.copyToRealmOrUpdate(item)
        } else {
            with(realmNews) {
                this.commentsCount = item.commentsCount
                this.header = item.header
                this.subheader = item.subheader
                this.viewsCount = item.viewsCount
                this.isCommentsAllowed = item.isCommentsAllowed
            }
        }
    }

    /**
     * When a stored images poll was found, every incoming block that has an images poll gets that
     * stored poll object, taking only settingsPoll from the incoming one. Stored answers and vote
     * counts therefore win over the payload. With no stored poll, the incoming blocks are left
     * unchanged.
     */
    private fun mergePollImages(
        item: NewsDetailsStoredObject,
        realmPoll: ImagesPollStoredObject?
    ) {
        realmPoll?.let { poll ->
            item.detailsList?.forEach { blockElement ->
                blockElement.imagesPoll?.let {
                    poll.settingsPoll = it.settingsPoll
                    blockElement.imagesPoll = poll
                }
            }
        }
    }

    /**
     * Sorting isViewed ascending puts unviewed stories first before conversion. Any failure gives
     * an empty DateSection.
     */
    override fun getLastSync(): DateSection {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(StoriesStoredObject::class.java)
                .findAll()
                .sort("isViewed", Sort.ASCENDING)
            result.toDateSection()
        } catch (e: Exception) {
            DateSection()
        } finally {
            realm.close()
        }
    }

    /**
     * Returns the full, non-light details. A missing row or any exception gives a holder with
     * NewsDetails.empty() rather than null.
     */
    override fun loadNewsDetails(id: Long?, alias: String?): NewsDetailsHolder {
        val realm = realmWrapper.getRealm()
        return try {
            // A null id becomes 0; a null or empty alias matches nothing. A row matching either
            // the id or the alias is returned.
            val query = realm.where(NewsDetailsStoredObject::class.java).equalTo("id", id ?: 0L)
            if (!alias.isNullOrEmpty()) query.or().equalTo("alias", alias)
            val result = query
                .findFirst()
                .toNewsDetails(false)
            if (result != null) NewsDetailsHolder(result) else NewsDetailsHolder(NewsDetails.empty())
        } catch (e: Exception) {
            NewsDetailsHolder(NewsDetails.empty())
        } finally {
            realm.close()
        }
    }

    /**
     * All ten steps share one transaction, so a failure in any of them cancels the whole digest
     * and returns false. Config, meta, photos, videos and paths are replaced for bundle.rubricName
     * only. Weather, currency, traffic and opinions are replaced globally, and news rows are
     * merged rather than replaced.
     */
    override fun saveDigest(bundle: ParsedDigestBundle): Boolean {
        val realm = realmWrapper.getRealm()
        return try {
            realm.beginTransaction()
            replaceConfigItems(bundle.rubricName, bundle.config, realm)
            replaceDigestMeta(bundle.rubricName, bundle.meta, realm)
            replaceWeather(bundle.weather, realm)
            replaceCurrency(bundle.currency, realm)
            replaceTraffic(bundle.traffic, realm)
            replacePhotosOfTheDay(bundle.rubricName, bundle.photoList, realm)
            replaceVideosOfTheDay(bundle.rubricName, bundle.videoList, realm)
            insertNewsList(bundle.newsList, realm)
            replacePaths(bundle.rubricName, bundle.path, realm)
            replaceOpinions(bundle.opinionList, realm)
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Scans every block and keeps the last images poll found. toImagesPollResult is called on a
     * nullable receiver, and a null result falls back to an empty ImagesPollResult.
     */
    override fun getDetails(recordId: Long): ImagesPollResult {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", recordId)
                .findFirst()
            var imagesPoll: ImagesPollStoredObject? = null
            result?.detailsList?.forEach {
                if (it.imagesPoll != null) {
                    imagesPoll = it.imagesPoll
                }
            }
            imagesPoll.toImagesPollResult() ?: ImagesPollResult()
        } catch (e: Exception) {
            ImagesPollResult()
        } finally {
            realm.close()
        }
    }

    /**
     * Stores one poll result and swaps it into the pollResults of news l at every index whose
     * pollId matches. If nothing matches, the list is left unchanged, but the result row is still
     * stored. An unknown news id writes nothing.
     */
    override fun savePollResult(pollResultStoredObject: PollResultStoredObject, l: Long) {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val newsId = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", l)
                .findFirst() ?: run {
                // The transaction must be cancelled before this early return, because the finally
                // block only closes the Realm.
                realm.cancelTransaction()
                return
            }
            realm.copyToRealmOrUpdate(pollResultStoredObject)

            newsId.pollResults?.let { pollResultsList ->
                for (i in pollResultsList.indices) {
                    if (newsId.pollResults?.get(i)?.pollId == pollResultStoredObject.pollId) {
                        newsId.pollResults?.set(i, pollResultStoredObject)
                    }
                }
            }
            realm.commitTransaction()

        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * An empty list returns false without opening a Realm. The result rows are written first, then
     * the news's current pollResults are deleted and replaced by the given ones. When the news id
     * is unknown, only the result rows are written and true is still returned.
     */
    override fun savePollResults(
        pollResults: List<PollResultStoredObject>,
        newsId: Long
    ): Boolean {
        if (pollResults.isEmpty()) return false

        val realm = realmWrapper.getRealm()
        return try {
            realm.beginTransaction()

            val realmNews = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()

            pollResults.forEach { pollResult ->
                realm.copyToRealmOrUpdate(pollResult)
            }

            realmNews?.pollResults?.deleteAllFromRealm()
            realmNews?.pollResults?.addAll(pollResults)
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Applies a fresh vote snapshot onto the stored images poll of news l in place. It copies
     * isActive when the incoming settings carry one, then votedUsersCount. For each stored answer
     * it takes isVoted and votesCount from the incoming answer with the same id. Stored answers
     * with no match keep their values, and incoming answers unknown to the store are not added.
     */
    override fun saveImagesPoll(l: Long, pollImagesStoredObject: ImagesPollStoredObject) {
        val imagesPoll: List<AnswerPollStoredObject> = pollImagesStoredObject.answers ?: emptyList()
        if (imagesPoll.isEmpty()) return
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val realmPoll = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", l).findFirst()
            realmPoll?.detailsList?.forEach { element ->
                element.imagesPoll?.let { poll ->
                    pollImagesStoredObject.settingsPoll?.isActive?.let {
                        poll.settingsPoll?.isActive = it
                    }
                    poll.votedUsersCount = pollImagesStoredObject.votedUsersCount
                    poll.answers?.forEach { answer ->
                        val storedAnswer = pollImagesStoredObject
                            .answers
                            ?.firstOrNull { it.id == answer.id }

                        storedAnswer?.let {
                            answer.isVoted = it.isVoted
                            answer.votesCount = it.votesCount
                        }
                    }
                    realm.copyToRealmOrUpdate(element)
                }
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            // Игнорируем ошибку
        } finally {
            // Errors are swallowed; this cancels the transaction only when commit was not reached.
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            realm.close()
        }
    }

    /**
     * The Realm is not closed here, because the returned Flowable keeps emitting results bound to
     * it. Each change to the stories emits again, mapped through StoriesSorter. A failure while
     * building the query emits a single empty list instead.
     */
    @SuppressLint("CheckResult")
    override fun observeRubrics(): Flowable<List<NewsStat>> {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(StoriesStoredObject::class.java)
                .findAll()
                .sort("id", Sort.DESCENDING)
                .asFlowable()
            result.map(StoriesSorter)
        } catch (e: Exception) {
            Flowable.just(ArrayList())
        }
    }

    /**
     * Reads the rubric's video-of-the-day rows, newest updatedAt first, and passes them to
     * takePage with offset 0 and limit as the size.
     */
    override fun getNewsByRubric(
        rubricName: String,
        limit: Int
    ): List<NewsArticle> {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(VideoOfTheDayStoredObject::class.java)
                .equalTo("rubricName", rubricName)
                .findAll()
                .sort("updatedAt", Sort.DESCENDING)
            val limitResult = takePage(result, limit, 0)
            limitResult.toNewsArticles()
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * isSearch selects the free-text search over headers; otherwise the list is rebuilt from
     * stored list-parameter rows. Both branches page the same way and give an empty list on
     * failure.
     */
    override fun searchNews(
        parameters: NewsListParams,
        page: Int,
        size: Int
    ): List<NewsDetails> {
        val realm = realmWrapper.getRealm()
        return try {
            if (parameters.isSearch){
                queryNewsByHeader(parameters, page, size, realm)
            } else {
                queryNewsByParams(parameters, page, size, realm)
            }
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Saves a full article through updateNewsKeepingState in one transaction, returning false
     * after a rollback on failure.
     */
    override fun saveNewsDetails(newsDetails: NewsDetailsStoredObject): Boolean {
        val realm = realmWrapper.getRealm()
        return try {
            realm.beginTransaction()
            updateNewsKeepingState(newsDetails, realm)
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Favorites are never removed, however old their updateTimeStamp. Matching rows are deleted
     * one by one with cascadeDelete inside a single transaction.
     */
    override fun clearAll() {
        val realm = realmWrapper.getRealm()
        try {
            // 30 days
            val timeFilter = System.currentTimeMillis() - 2592000000L
            realm.beginTransaction()
            val result = realm.where(NewsDetailsStoredObject::class.java)
                .lessThan("updateTimeStamp", timeFilter)
                .and()
                .equalTo("isFavorite", false)
                .findAll()
            result.forEach { it.cascadeDelete() }
            realm.commitTransaction()
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Records progress in a story. A missing or already viewed story returns false with no change,
     * and finally cancels the still-open transaction. Otherwise the time is stamped and the story
     * is marked viewed once the position reaches its last slide.
     */
    override fun saveSlidePosition(id: Long, slidePosition: Int): Boolean {
        val realm = realmWrapper.getRealm()
        return try {
            realm.beginTransaction()
            val storiesResult = realm.where(StoriesStoredObject::class.java)
                .equalTo("id", id)
                .findFirst()
            if (storiesResult != null && !storiesResult.isViewed) {
                storiesResult.timeStamp = System.currentTimeMillis()
                // Example with five slides: position 4 gives 4 + 1 == 5, so the story becomes
                // viewed and slidePosition resets to 0. Position 2 leaves it unviewed and stores
                // 3, the next slide. A one-slide story is viewed at once with position 0.
                storiesResult.isViewed = computeViewed(storiesResult, slidePosition)
                // This second computeViewed call sees the isViewed value just assigned, so it
                // returns the same result as the line above.
                storiesResult.slidePosition =
                    if (
                        (storiesResult.slides?.size ?: 0) != 1 &&
                        (storiesResult.slides?.size ?: 0) != slidePosition + 1 &&
                        !computeViewed(storiesResult, slidePosition)
                        ) {
                        slidePosition + 1
                    } else {
                        0
                    }
                realm.commitTransaction()
                return true
            }
            false
        } catch (e: Exception) {
            false
        } finally {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            realm.close()
        }
    }

    /**
     * Reads the first weather, currency and traffic rows. Each may be null and is handed to
     * toNewsStatus unchanged. Any failure gives a status with all three null.
     */
    override fun getSettings(): NewsStatus {
        val realm = realmWrapper.getRealm()
        return try {
            val weather = realm.where(WeatherStoredObject::class.java)
                .findFirst()
            val currency = realm.where(CurrencyStoredObject::class.java)
                .findFirst()
            val traffic = realm.where(TrafficStoredObject::class.java)
                .findFirst()
            toNewsStatus(weather, currency, traffic)
        } catch (e: Exception) {
            NewsStatus(null, null, null)
        } finally {
            realm.close()
        }
    }

    /**
     * Rebuilds the auto cache from stored rows, turning null strings into empty ones. lastTime
     * ends as the timestamp of the last row iterated. saveDigestCache writes one shared timestamp
     * to every row, so any of its rows gives the same value. An empty table gives an empty list
     * with 0.
     */
    override fun getDigestCache(): AutoListCache {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(AutoStoredObject::class.java)
                .findAll()
            if (result != null) {
                var lastTime = 0L
                val digestCache = mutableListOf<AutoItem>()
                result.iterator().forEach {
                    lastTime = it.timeStamp
                    digestCache.add(
                        AutoItem(
                            imageUrl = it.imageUrl ?: "",
                            smallImageUrl = it.smallImageUrl ?: "",
                            mark = it.mark ?: "",
                            mileage = it.mileage,
                            model = it.model ?: "",
                            price = it.price,
                            transmission = it.transmission ?: "",
                            url = it.url ?: "",
                            year = it.year
                        )
                    )
                }

                AutoListCache(digestCache.toList(), lastTime)
            } else {
                AutoListCache.empty()
            }
        } catch (e: Exception) {
            AutoListCache.empty()
        } finally {
            realm.close()
        }
    }

    /**
     * Sets the favorite flag in place; an unknown id still commits an empty transaction and
     * returns true. Favorites are exempt from clearAll.
     */
    override fun setFavorite(newsId: Long, favorite: Boolean): Boolean {
        val realm = realmWrapper.getRealm()
        return try {
            realm.beginTransaction()
            val result = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()
            result?.isFavorite = favorite
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * History page: only rows with lastVisitedTimeStamp above 0, as set by addViews, most recent
     * visit first, in the light form. Pages are one-based.
     */
    override fun getNewsPage(page: Int, size: Int): List<NewsDetails> {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(NewsDetailsStoredObject::class.java)
                .greaterThan("lastVisitedTimeStamp", 0)
                .findAll()
                .sort("lastVisitedTimeStamp", Sort.DESCENDING)
            val limitResult = takePage(result, size, (page - 1) * size)
            limitResult.toNewsDetailsList(true)
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Prepends new posts to news l: with posts A, B and stored C, D, the list becomes A, B, C, D.
     * Null or empty posts return before a Realm is opened, and an unknown news id cancels the
     * transaction. updateTimeStamp takes the payload timestamp, which also resets the row's age
     * for clearAll.
     */
    override fun saveNewsPosts(l: Long, newsPostsStoredObject: NewsPostsStoredObject) {
        val posts = newsPostsStoredObject.posts?.takeIf {
            it.isNotEmpty()
        } ?: return
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val realmNews = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", l)
                .findFirst()
            if (realmNews != null) {
                realm.copyToRealmOrUpdate(posts)
                realmNews.posts?.addAll(0, posts.toList())
                realmNews.updateTimeStamp = newsPostsStoredObject.timeStamp
                realm.commitTransaction()
            } else {
                realm.cancelTransaction()
            }
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Favorite news only, newest publishAt first, in the light form; pages are one-based as
     * elsewhere.
     */
    override fun getLatestNews(page: Int, size: Int): List<NewsDetails> {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("isFavorite", true)
                .findAll()
                .sort("publishAt", Sort.DESCENDING)
            val limitResult = takePage(result, size, (page - 1) * size)
            limitResult.toNewsDetailsList(true)
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Replaces the whole auto cache in one transaction. Every old row is deleted, then each item
     * is stored with the container's timestamp. On failure the deletion is rolled back too, so the
     * old rows stay.
     */
    override fun saveDigestCache(autoContainer: AutoListCache) {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            realm.where(AutoStoredObject::class.java)
                .findAll()
                .deleteAllFromRealm()

            val digestCache = autoContainer.autoList.map {
                AutoStoredObject(
                    imageUrl = it.imageUrl,
                    smallImageUrl = it.smallImageUrl,
                    mark = it.mark,
                    mileage = it.mileage,
                    model = it.model,
                    price = it.price,
                    transmission = it.transmission,
                    url = it.url,
                    year = it.year,
                    timeStamp = autoContainer.timestamp
                )
            }

            realm.copyToRealmOrUpdate(digestCache)
            realm.commitTransaction()
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
    }

    /**
     * Makes no change to the store. It returns true when the row is missing or was never visited
     * (lastVisitedTimeStamp 0), false for a visited row, and true if the lookup throws.
     */
    override fun deleteNews(id: Long): Boolean {
        val realm = realmWrapper.getRealm()
        return try {
            val news = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", id)
                .findFirst()
            (news?.lastVisitedTimeStamp ?: 0L) == 0L
        } catch (e: Exception) {
            true
        } finally {
            realm.close()
        }
    }

    /**
     * Returns the news's lastVisitedTimeStamp, with 0 for a missing row or a failed read.
     */
    override fun getNewsTimestamp(newsId: Long): Long {
        val realm = realmWrapper.getRealm()
        var lastTime = 0L
        try {
            val news = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()
            lastTime = news?.lastVisitedTimeStamp ?: 0L
        } catch (e: Exception) {
            // Пустой блок
        } finally {
            realm.close()
        }
        return lastTime
    }

    /**
     * Photo counterpart of getNewsByRubric: the rubric's photo-of-the-day rows, newest updatedAt
     * first, passed to takePage with offset 0.
     */
    override fun getRubricNews(
        rubricName: String,
        limit: Int
    ): List<PhotoItem> {
        val realm = realmWrapper.getRealm()
        return try {
            val result = realm.where(PhotoOfTheDayStoredObject::class.java)
                .equalTo("rubricName", rubricName)
                .findAll()
                .sort("updatedAt", Sort.DESCENDING)
            val limitResult = takePage(result, limit, 0)
            limitResult.toPhotoItems()
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Finds the result with pollId among the news's pollResults and maps it. A missing news, a
     * missing poll, or a null answers list (the !! in mapPollResult throws and is caught here) all
     * give PollResult.empty().
     */
    override fun getPollVotes(newsId: Long, pollId: String): PollResult {
        val realm = realmWrapper.getRealm()
        return try {
            val realmPoll = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()

            realmPoll?.pollResults?.firstOrNull { item ->
                item.pollId == pollId
            }?.let(::mapPollResult) ?: PollResult.empty()
        } catch (e: Exception) {
            PollResult.empty()
        } finally {
            realm.close()
        }
    }

    /**
     * Stores vote as the news's userVote. When z is true and the news has vote tallies, the option
     * named vote gains one, and the previously chosen option loses one but never drops below 0.
     * Switching from A with 3 votes to B with 5 gives A 2 and B 6. Errors are swallowed, and an
     * unknown id commits with no change.
     */
    override fun saveUserVote(l: Long, vote: String, z: Boolean) {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val realmNews = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", l)
                .findFirst()

            if (realmNews != null) {
                val previousVote = realmNews.userVote ?: ""
                realmNews.userVote = vote
                if (z && realmNews.votes != null) {
                    realmNews.votes?.forEach {
                        if (it.name == vote) {
                            it.count = it.count + 1
                        } else if (it.name == previousVote && it.count > 0) {
                            it.count = it.count - 1
                        }
                    }
                }
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            // Не обрабатываем ошибку
        } finally {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            realm.close()
        }
    }

    /**
     * Feed page for a request: the ordered path rows are sliced by the request's limit and offset,
     * then resolved to news with their appearance. Failure gives an empty list.
     */
    override fun searchNewsByParams(params: NewsListRequest): List<NewsDetails> {
        val realm = realmWrapper.getRealm()
        return try {
            val query = queryPaths(realm, params)
            val result = takePage(query, params.limit, params.offset)
            loadNewsFromPaths(result, realm, params)
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Sets the status of slide id. A missing slide returns false from inside try, and finally
     * cancels the still-open transaction. After a commit isInTransaction is false, so finally only
     * closes the Realm.
     */
    override fun sentReaction(id: Long, status: String): Boolean {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val slidePoll = realm.where(SlideStoredObject::class.java)
                .equalTo("id", id)
                .findFirst() ?: return false
            slidePoll.status = status
            realm.commitTransaction()
            return true
        } catch (e: Exception) {
            // Не обрабатываем исключение, возвращаем false
        } finally {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            realm.close()
        }
        return false
    }

    /**
     * Returns every stored opinion mapped to Opinion, or an empty list on failure.
     */
    override fun getRubrics(): List<Opinion> {
        val realm = realmWrapper.getRealm()
        return try {
            val storedOpinion = realm.where(OpinionStoredObject::class.java)
                .findAll()
            mapOpinions(storedOpinion)
        } catch (e: Exception) {
            emptyList()
        } finally {
            realm.close()
        }
    }

    /**
     * Deletes every stored story with cascadeDelete in one transaction and returns true once that
     * commits. saveStories calls it when the parsed response holds no stories.
     */
    override fun isSyncing(): Boolean {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val allStories = realm.where(StoriesStoredObject::class.java)
                .findAll()
            allStories.forEach { item ->
                item.cascadeDelete()
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            return false
        } finally {
            realm.close()
        }
        return true
    }

    /**
     * Search results are never cached. Each item is written in two separate transactions: first
     * its list-parameter row, then its news fields. Their results are ignored, so one write can
     * land without the other.
     */
    override fun saveNewsList(
        newsList: List<NewsDetails>,
        parameters: NewsListParams
    ) {
        if (parameters.isSearch) return
        newsList.forEach { newsDetails ->
            saveListParams(parameters, newsDetails)
            saveNews(newsDetails.toStoredObject())
        }
    }

    /**
     * Returns the stored userVote field of the news, or an empty string for a missing row or a
     * failed read.
     */
    override fun getNewsTitle(newsId: Long): String {
        var lastHeader = ""
        val realm = realmWrapper.getRealm()
        try {
            val item = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()
            lastHeader = item?.userVote ?: ""
        } catch (e: Exception) {
            // Пустой блок
        } finally {
            realm.close()
        }
        return lastHeader
    }

    /**
     * Builds the feed config for one rubric and device. It takes the config items whose device
     * flag is true, ordered by position, plus the rubric meta's updateTimeStamp, or 0 when no meta
     * row exists. Failure returns null rather than an empty snapshot.
     */
    override fun getFeedRequest(parameters: DigestParams): ConfigSnapshot? {
        val realm = realmWrapper.getRealm()
        return try {
            val configResult = realm.where(ConfigItemStoredObject::class.java)
                .equalTo(deviceFlagName(parameters.digestType), true)
                .and()
                .equalTo("rubricName", parameters.rubric)
                .findAll()
                .sort("position", Sort.ASCENDING)

            val metaResult = realm.where(DigestMetaStoredObject::class.java)
                .equalTo("rubricName", parameters.rubric)
                .findFirst()

            configResult.toConfigSnapshot(metaResult?.updateTimeStamp ?: 0L)
        } catch (e: Exception) {
            null
        } finally {
            realm.close()
        }
    }

    /**
     * Stamps the news as visited now, which is what puts it in getNewsPage, and raises viewsCount
     * by one. An unknown id still commits and returns true.
     */
    override fun addViews(newsId: Long, delta: Long): Boolean {
        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val realmNews = realm.where(NewsDetailsStoredObject::class.java)
                .equalTo("id", newsId)
                .findFirst()

            realmNews?.lastVisitedTimeStamp = System.currentTimeMillis()
            realmNews?.viewsCount = (realmNews?.viewsCount ?: 0L) + 1
            realm.commitTransaction()
            return true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
        return false
    }

    /**
     * Syncs stories with a response while keeping local progress. A null or empty data list
     * returns false before a Realm is opened. Inside one transaction, each parsed story is written
     * unless a stored copy with the same id is already viewed; in that case the stored copy is
     * written back and its viewed state is kept.
     */
    override fun saveStories(
        storiesResponse: StoriesResponse,
        regionId: Int
    ): Boolean {
        storiesResponse.data?.takeIf {
            it.isNotEmpty()
        } ?: return false

        val realm = realmWrapper.getRealm()
        try {
            realm.beginTransaction()
            val allStories = realm.where(StoriesStoredObject::class.java)
                .findAll()
            val newStories = storiesResponse
                .parse()

            // Удаляем те, которые не приходят в ответе
            val storiesToDelete = RealmList<StoriesStoredObject>()
            // If parse returns null, find yields null for every stored story, so all of them are
            // marked for deletion.
            allStories.forEach { realmItem ->
                val has = newStories?.find { it.id == realmItem.id }
                if (has == null) {
                    storiesToDelete.add(realmItem)
                }
            }
            storiesToDelete.forEach { it.cascadeDelete() }

            // Записываем только те, которые не были просмотрены
            val recentlyViewed = realm.where(StoriesStoredObject::class.java)
                .findAll()
            // Example: stored story 1 viewed and story 2 unviewed, response 1, 2, 3. Story 1 keeps
            // its stored viewed copy, story 2 is overwritten by the response, and story 3 is
            // inserted.
            if (newStories.isNullOrEmpty()) {
                isSyncing()
            } else {
                for (item in newStories) {
                    var uid = 0L
                    var itemInList: StoriesStoredObject? = null
                    // Linear search over the stories left after deletion. The id found is used
                    // below to look the same row up again.
                    for (viewedItem in recentlyViewed) {
                        if (viewedItem.id == item.id) {
                            itemInList = viewedItem
                            uid = viewedItem.id
                            break
                        }
                    }

                    if (itemInList == null) {
                        realm.insertOrUpdate(item)
                    } else if (recentlyViewed.find { it.id == uid }?.isViewed == true) {
                        val viewedItem = recentlyViewed.find { it.id == uid }
                        viewedItem?.let { realm.insertOrUpdate(it) }
                    } else {
                        realm.insertOrUpdate(item)
                    }
                }
            }
            realm.commitTransaction()
            return true
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            return false
        } finally {
            realm.close()
        }
    }
}
