/*
 * Converts a digest network response into storage entities for one rubric, and a stories response
 * into a list of stored stories. DigestResponse.parse is the entry point. It reads the header
 * config for weather, currency and traffic, then builds the ordered config list. After that it
 * walks each data section by its type string, turning news, photos, videos and opinions into
 * stored objects through the create helpers. createConfigList numbers its items with the
 * file-level counter, which it resets on every call. The photo, category and video helpers are
 * shared by several mappers, and each returns null for null input.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import io.realm.RealmList
import java.util.concurrent.atomic.AtomicInteger
import ru.fenroria.news.lib.news.data.response.CategoryResponseObject
import ru.fenroria.news.lib.news.data.response.ClippedDetailsDataResponseObject
import ru.fenroria.news.lib.news.data.response.ConfigItemObject
import ru.fenroria.news.lib.news.data.response.CurrencyObject
import ru.fenroria.news.lib.news.data.response.DigestResponse
import ru.fenroria.news.lib.news.data.response.DigestResultObject
import ru.fenroria.news.lib.news.data.response.DigestSectionContainerObject
import ru.fenroria.news.lib.news.data.response.OpinionSectionDataObject
import ru.fenroria.news.lib.news.data.response.PhotoBlockResponseObject
import ru.fenroria.news.lib.news.data.response.PhotosResponseObject
import ru.fenroria.news.lib.news.data.response.ReferenceStoriesResponseObject
import ru.fenroria.news.lib.news.data.response.SlideResponseObject
import ru.fenroria.news.lib.news.data.response.StoriesResponse
import ru.fenroria.news.lib.news.data.response.StoriesResponseObject
import ru.fenroria.news.lib.news.data.response.TrafficSectionDataObject
import ru.fenroria.news.lib.news.data.response.ViewTypeObject
import ru.fenroria.news.lib.news.data.response.Video
import ru.fenroria.news.lib.news.data.response.VideosResponseObject
import ru.fenroria.news.lib.news.data.response.WeatherSectionDataObject
import ru.fenroria.news.lib.news.data.storage.entities.ConfigItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.CurrencyStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.DigestMetaStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.OpinionStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.ParsedDigestBundle
import ru.fenroria.news.lib.news.data.storage.entities.PathStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.PhotoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.ReferenceStoriesStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.SlideStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.StoriesStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.TrafficStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.VideoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.WeatherStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.CategoryStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.VideoStoredObject
import unnamed.Appearance
import unnamed.DateUtils

// Running position of config items; the widget, when present, takes position 0
private var configPositionCounter = AtomicInteger(0)

/**
 * Returns null, not an empty list, when the input is null or empty. Otherwise each category maps
 * one to one, in input order, keeping its id, name and url.
 */
internal fun createCategoryStoredObjectListFrom(categoryResponseObjectList: List<CategoryResponseObject>?): RealmList<CategoryStoredObject>? {
    return if (!categoryResponseObjectList.isNullOrEmpty()) {
        val categoryStoredObjectList = RealmList<CategoryStoredObject>()
            .apply {
                for (category in categoryResponseObjectList) {
                    add(CategoryStoredObject(category.id, category.name, category.url))
                }
            }
        categoryStoredObjectList
    } else null
}

/**
 * Builds one stored item per content entry, in input order, with consecutive positions taken from
 * the file-level counter. With the widget enabled, a widget item at position 0 comes first, so
 * three content items get positions 1, 2 and 3. Without it they get 0, 1 and 2. The counter lives
 * at file level, so every call to this function shares it.
 */
internal fun createConfigList(
    rubricName: String,
    contentList: List<ConfigItemObject>,
    widgetEnabled: Boolean,
): List<ConfigItemStoredObject> {
    val localFilteredFlex = mutableListOf<ConfigItemStoredObject>()
    // Resetting here makes each rubric's positions start again rather than continue from the
    // previous call.
    configPositionCounter.set(0)
    if (widgetEnabled) {
        configPositionCounter.set(1)
        localFilteredFlex.add(
            ConfigItemStoredObject(
                rubricName = rubricName,
                sectionType = "widget",
                position = 0,
                isMobile = true,
                isTablet = true,
                isTabletLandscape = true
            )
        )
    }
    // The fold adds into the same mutable list started above, so the widget item, when present,
    // stays first.
    return contentList.fold(localFilteredFlex) { list, item ->
        val type = item.type
        val position = configPositionCounter.get()
        val path = item.path
        val title = item.params?.title
        val link = item.params?.link
        val buttonText = item.params?.button_text
        val buttonLink = item.params?.button_link
        // Gives an empty list when settings or the view type is absent.
        val appearances = createItemsList(item.settings?.viewType)
        val place = item.settings?.place
        // Missing device flags default to true, so the item shows on every form factor. The laptop
        // flag is stored as isTabletLandscape.
        val mobile = item.settings?.types?.mobile ?: true
        val tablet = item.settings?.types?.tablet ?: true
        val laptop = item.settings?.types?.laptop ?: true
        // A missing limit or offset is stored as 0.
        val limit = item.settings?.limit ?: 0
        val offset = item.settings?.offset ?: 0
        list.add(
            ConfigItemStoredObject(
                rubricName = rubricName,
                sectionType = type,
                position = position,
                path = path,
                title = title,
                link = link,
                buttonText = buttonText,
                buttonLink = buttonLink,
                itemsType = appearances,
                place = place,
                isMobile = mobile,
                isTablet = tablet,
                isTabletLandscape = laptop,
                limit = limit,
                offset = offset
            )
        )
        // The increment comes after the add, so the next item takes the next position.
        configPositionCounter.incrementAndGet()
        list
    }
}

/**
 * Finds the currency section through the path named in the header config and hands it to the
 * section overload below. The result is null when the header has no currency entry, when data has
 * no section at that path, or when the overload itself returns null.
 */
internal fun createCurrencyStoredObject(result: DigestResultObject): CurrencyStoredObject? {
    return result.config?.header?.currency
        ?.let {
            result.data?.get(it.path)
                ?.run { createCurrencyStoredObject(this) }
        }
}

/**
 * Lists appearance names, articles before news, each one only when its flag is set. A null
 * viewType gives an empty list, not null.
 */
internal fun createItemsList(viewType: ViewTypeObject?): RealmList<String> {
    return RealmList<String>()
        .apply {
            // This non-local return leaves the whole function with the still-empty list.
            viewType ?: return this
            if (viewType.articles) add(Appearance.ARTICLES.toString())
            if (viewType.news) add(Appearance.NEWS.toString())
        }
}

/**
 * Copies clipped article details into a stored news entity. The main photo goes through
 * createPhotoStoredObjectFrom, so a null photo stays null. Rubrics, formats and themes become null
 * when they are empty. publishAt is copied as is, while updatedAt is parsed from an ISO string by
 * DateUtils.parseIsoDate.
 */
internal fun createNewsStoredObjectFrom(
    details: ClippedDetailsDataResponseObject
): NewsDetailsStoredObject {
    with(details) {
        val id = id
        val commentsCount = commentsCount
        val header = header
        val mainPhoto = mainPhoto.run { createPhotoStoredObjectFrom(this) }
        val publishAt = publishAt
        val updatedAt = updatedAt.run { DateUtils.parseIsoDate(this ?: "") }
        val rubrics = rubrics.run { createCategoryStoredObjectListFrom(this) }
        val trend = trend
        val subHeader = subheader
        val formats = formats.run { createCategoryStoredObjectListFrom(this) }
        val themes = themes.run { createCategoryStoredObjectListFrom(this) }
        val viewsCount = viewsCount
        val commentsAllowed = isCommentsAllowed
        return NewsDetailsStoredObject(
            id = id,
            commentsCount = commentsCount,
            formats = formats,
            header = header,
            isCommentsAllowed = commentsAllowed,
            mainPhoto = mainPhoto,
            publishAt = publishAt,
            updatedAt = updatedAt,
            rubrics = rubrics,
            subheader = subHeader,
            themes = themes,
            viewsCount = viewsCount,
            trend = trend
        )
    }
}

/**
 * Maps an opinion card. Missing counts default to 0 and the comments flag defaults to false. Only
 * the first author supplies the name and avatar file name, and any later authors are ignored. An
 * absent or empty author list leaves both fields null.
 */
internal fun createOpinionStoredObjectFrom(
    opinionStoredObject: OpinionSectionDataObject
): OpinionStoredObject {
    with(opinionStoredObject) {
        val id = id
        val commentsCount = commentsCount ?: 0
        val header = header
        val commentsAllowed = isCommentsAllowed ?: false
        val mainPhoto = createPhotoStoredObjectFrom(mainPhoto)
        val publishAt = publishAt
        val updatedAt = updatedAt
        val viewsCount = viewsCount ?: 0
        val viewType = viewType
        val subHeader = subheader
        val url = urls?.url
        val authorAvatarFileName = authors?.firstOrNull()?.avatar?.fileName
        val authorName = authors?.firstOrNull()?.name
        return OpinionStoredObject(
            id = id,
            commentsCount = commentsCount,
            header = header,
            isCommentsAllowed = commentsAllowed,
            mainPhoto = mainPhoto,
            publishAt = publishAt,
            updatedAt = updatedAt,
            viewsCount = viewsCount,
            viewType = viewType,
            subheader = subHeader,
            url = url,
            authorAvatar = authorAvatarFileName,
            authorName = authorName
        )
    }
}

/**
 * Tags the photo of the day with its rubric and converts the image with the shared photo helper,
 * so resize masks apply here as well.
 */
internal fun createPhotoOfTheDayStoredObjectFrom(
    rubricName: String,
    photoResponseObject: PhotosResponseObject
): PhotoOfTheDayStoredObject {
    with(photoResponseObject) {
        val id = id
        val header = header
        val photoStoredObject = image.run { createPhotoStoredObjectFrom(this) }
        val publishAt = publishAt
        val updatedAt = updatedAt
        val url = url
        return PhotoOfTheDayStoredObject(
            rubricName = rubricName,
            id = id,
            header = header,
            image = photoStoredObject,
            publishAt = publishAt,
            updatedAt = updatedAt,
            url = url
        )
    }
}

/**
 * When both resize masks are present, the stored url is built from them by
 * DateUtils.buildImageUrl. Otherwise the response url is kept. All other fields are copied
 * unchanged. The position defaults to 0 for callers that do not order photos, and a null photo
 * gives null.
 */
internal fun createPhotoStoredObjectFrom(photo: PhotoBlockResponseObject?, position: Int = 0): PhotoStoredObject? {
    return photo?.run {
        val pathMask = resizeParams.pathMask
        val hashMask = resizeParams.hashMask
        return@run if (pathMask != null && hashMask != null) {
            PhotoStoredObject(
                author = author,
                description = description,
                height = height,
                url = DateUtils.buildImageUrl(pathMask, hashMask),
                width = width,
                position = position,
                imageType = imageType
            )
        } else {
            PhotoStoredObject(
                author = author,
                description = description,
                height = height,
                url = url,
                width = width,
                position = position,
                imageType = imageType
            )
        }
    }
}

/**
 * A reference is kept only when both its text and url are non-empty. The empty-string fallbacks
 * below are needed only because the nullable chain is not smart-cast, and they are never reached
 * once this check has passed.
 */
internal fun createReferenceStoriesResponseObject(
    reference: ReferenceStoriesResponseObject?
): ReferenceStoriesStoredObject? {
    return if (!reference?.text.isNullOrEmpty() && !reference?.url.isNullOrEmpty()) {
        ReferenceStoriesStoredObject(
            text = reference?.text ?: "",
            url = reference?.url ?: ""
        )
    } else null
}

/**
 * Returns null for null or empty slides. A missing id or position becomes 0, and the reference may
 * be null when the helper above rejects it.
 */
internal fun createSlide(slides: List<SlideResponseObject>?): RealmList<SlideStoredObject>? {
    return if (slides.isNullOrEmpty()) {
        null
    } else {
        RealmList<SlideStoredObject>()
            .apply {
                slides.forEach {
                    with(it) {
                        add(
                            SlideStoredObject(
                                id = id ?: 0,
                                position = position ?: 0,
                                reference = createReferenceStoriesResponseObject(reference),
                                imageLink = imageLink,
                            )
                        )
                    }
                }
            }
    }
}

/**
 * Looks up the section at the header's traffic path. A stored object is built only when that
 * section's data is a TrafficSectionDataObject; any other data type gives null.
 */
internal fun createTrafficStoredObject(result: DigestResultObject): TrafficStoredObject? {
    return result.config?.header?.traffic
        ?.let { result.data?.get(it.path)?.sectionData }
        ?.run { this as? TrafficSectionDataObject }
        ?.let { trafficSectionDataObject ->
            TrafficStoredObject(
                icon = trafficSectionDataObject.icon,
                level = trafficSectionDataObject.level,
                link = trafficSectionDataObject.link
            )
        }
}

/**
 * Tags the video of the day with its rubric. The nested video goes through the null-preserving
 * video helper.
 */
internal fun createVideoOfTheDayStoredObjectFrom(
    rubricName: String,
    videoResponseObject: VideosResponseObject
): VideoOfTheDayStoredObject {
    with(videoResponseObject) {
        val id = id
        val header = header
        val video = createVideoStoredObjectFrom(video)
        val publishAt = publishAt
        val updatedAt = updatedAt
        val url = url
        return VideoOfTheDayStoredObject(
            rubricName = rubricName,
            id = id,
            header = header,
            publishAt = publishAt,
            updatedAt = updatedAt,
            url = url,
            video = video
        )
    }
}

/**
 * The preview image passes through the photo helper, so resize masks apply to it too.
 */
internal fun createVideoStoredObjectFrom(video: Video?): VideoStoredObject? {
    return video?.run {
        VideoStoredObject(
            author = author,
            description = description,
            previewImage = createPhotoStoredObjectFrom(previewImage),
            sourceName = sourceName,
            url = url
        )
    }
}

/**
 * Uses the same header-path lookup as traffic. Only WeatherSectionDataObject data yields a result,
 * and a missing wind speed is stored as 0.
 */
internal fun createWeatherStoredObject(result: DigestResultObject): WeatherStoredObject? {
    return result.config?.header?.weather
        ?.let { result.data?.get(it.path)?.sectionData }
        ?.run { this as? WeatherSectionDataObject }
        ?.let { weatherSectionDataObject ->
            WeatherStoredObject(
                city = weatherSectionDataObject.city,
                icon = weatherSectionDataObject.icon,
                temperature = weatherSectionDataObject.temperature,
                wind = weatherSectionDataObject.wind?.speed ?: 0
            )
        }
}
var v = false
/**
 * Returns null unless the result exists and both its config content list and its data map are
 * non-empty. For example, a response with content entries but an empty data map gives null.
 * Otherwise it returns one bundle holding the config, the meta stamped with the current time, the
 * header widgets, and every converted section.
 */
internal fun DigestResponse.parse(rubricName: String): ParsedDigestBundle? {
    with(result) {
        val paths = this?.config?.content
        val sections = this?.data
        return when {
            this != null && paths != null && paths.isNotEmpty() && sections != null && sections.isNotEmpty() -> {
                val widget = createWeatherStoredObject(this)
                val currency = createCurrencyStoredObject(this)
                val traffic = createTrafficStoredObject(this)
                val meta = DigestMetaStoredObject(
                    rubricName = rubricName,
                    updateTimeStamp = System.currentTimeMillis()
                )
                // The widget config item depends only on whether a header config exists, not on
                // whether weather data was found.
                val config = createConfigList(rubricName, paths, this?.config?.header != null)
                val articles = mutableListOf<NewsDetailsStoredObject>()
                val photos = mutableListOf<PhotoOfTheDayStoredObject>()
                val videos = mutableListOf<VideoOfTheDayStoredObject>()
                val pathList = mutableListOf<PathStoredObject>()
                val opinions = mutableListOf<OpinionStoredObject>()
                // mainPosition runs across all news sections in map iteration order. For example,
                // sections holding 3 and then 2 articles produce path positions 0 to 4.
                var mainPosition = 0
                // Sections with a null or empty list, a null type, or an unlisted type add
                // nothing.
                sections.forEach { (section, data) ->
                    val contentList = data.sectionList
                    if (!contentList.isNullOrEmpty()) {
                        // return@forEach skips only this section and moves on to the next one.
                        when (val type = data.type ?: return@forEach) {
                            "topNews",
                            "trendingNews",
                            "linearNews",
                            "collectionNews",
                            "listNews"
                            -> {
                                // Each article also gets a path entry with its running position across all news sections
                                val stored = contentList
                                    .asSequence()
                                    .onEach { item ->
                                        val details = item as ClippedDetailsDataResponseObject
                                        // Every item in a news section must be a
                                        // ClippedDetailsDataResponseObject, because the cast
                                        // throws otherwise. Since the sequence is lazy, each
                                        // item's path entry is added just before its article is
                                        // built, so pathList and articles stay in the same order.
                                        pathList.add(
                                            PathStoredObject(
                                                rubricName = rubricName,
                                                path = section,
                                                newsId = details.id,
                                                type = details.viewType ?: "",
                                                position = mainPosition
                                            )
                                        )
                                        // The increment happens after the path entry is created,
                                        // so the first article overall gets position 0.
                                        mainPosition++
                                    }
                                    .map {
                                        createNewsStoredObjectFrom(it as ClippedDetailsDataResponseObject)
                                    }
                                // addAll consumes the sequence, and only at that point do the
                                // onEach and map steps actually run.
                                articles.addAll(stored)
                            }
                            "photosOfTheDay" -> {
                                // Items in this section are cast to PhotosResponseObject, and each
                                // becomes one rubric-tagged photo of the day.
                                val list = contentList.map {
                                    val photos =
                                        createPhotoOfTheDayStoredObjectFrom(
                                            rubricName = rubricName,
                                            photoResponseObject = it as PhotosResponseObject
                                        )
                                    photos
                                }
                                photos.addAll(list)
                            }
                            "videosOfTheDay" -> {
                                // Items here must be VideosResponseObject, and their order is kept
                                // in the video list.
                                val list = contentList.map {
                                    val videos = createVideoOfTheDayStoredObjectFrom(
                                        rubricName = rubricName,
                                        videoResponseObject = it as VideosResponseObject
                                    )
                                    videos
                                }
                                videos.addAll(list)
                            }
                            "opinions" -> {
                                // Items here must be OpinionSectionDataObject. Opinions get no
                                // path entries and do not advance mainPosition.
                                val list = contentList.map {
                                    val stored = createOpinionStoredObjectFrom(
                                        opinionStoredObject = it as OpinionSectionDataObject
                                    )

                                    stored
                                }
                                opinions.addAll(list)
                            }
                        }
                    }
                }
                ParsedDigestBundle(
                    rubricName = rubricName,
                    config = config,
                    meta = meta,
                    weather = widget,
                    currency = currency,
                    traffic = traffic,
                    newsList = articles,
                    photoList = photos,
                    videoList = videos,
                    path = pathList,
                    opinionList = opinions
                )
            }
            else -> null
        }
    }
}

/**
 * Reads only the first two items, and both must be CurrencyObject. If the first is named "usd", it
 * is the dollar and the second is the euro. For any other first name, the pair is read the other
 * way round, so ["eur", "usd"] maps correctly. A list with fewer than two items gives null.
 */
internal fun createCurrencyStoredObject(sectionData: DigestSectionContainerObject): CurrencyStoredObject? {
    val currencyObjects = sectionData.sectionList
    return when {
        !currencyObjects.isNullOrEmpty() && currencyObjects.size >= 2 -> {
            val firstObject = (currencyObjects[0] as CurrencyObject)
            val secondObject = (currencyObjects[1] as CurrencyObject)
            val dollar: CurrencyObject?
            val euro: CurrencyObject?
            if (firstObject.name == "usd") {
                dollar = firstObject
                euro = secondObject
            } else {
                dollar = secondObject
                euro = firstObject
            }
            return CurrencyStoredObject(
                dollarValue = dollar.value,
                dollarDelta = dollar.delta,
                euroValue = euro.value,
                euroDelta = euro.delta
            )
        }
        else -> null
    }
}

/**
 * Null or empty data gives an empty RealmList, never null. Each story with a missing id gets 0L,
 * and its slides go through createSlide. Every story is built with the constant false and a
 * timestamp read at the moment it is created.
 */
internal fun StoriesResponse.parse(): RealmList<StoriesStoredObject> {
    return data
        ?.takeIf(List<StoriesResponseObject>::isNotEmpty)
        ?.run {
            // This return leaves parse directly with the filled list, so the trailing empty-list
            // fallback is reached only when data is null or empty.
            return RealmList<StoriesStoredObject>()
                .apply {
                    this@run.forEach {
                        with(it) {
                            add(
                                StoriesStoredObject(
                                    id ?: 0L,
                                    title,
                                    createSlide(slides),
                                    false,
                                    System.currentTimeMillis(),
                                    imageLink,
                                )
                            )
                        }
                    }
                }
        } ?: RealmList()
}
