/*
 * Converts Realm-stored rows into the app's models, and list articles and photos back into rows.
 * Nullable stored strings and lists mostly become empty strings and lists. Nested photos,
 * categories, tests and feedback go through small private converters. An article's blocks map one
 * at a time through toDetail, where the first part set on a block decides the item kind.
 * mergeRealmLists copies incoming items into the given Realm, so callers must already be inside a
 * write transaction.
 */
package unnamed

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import ru.fenroria.news.lib.news.data.storage.entities.ConfigItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.PhotoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.StoriesStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.VideoOfTheDayStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.BlockElement
import ru.fenroria.news.lib.news.data.storage.entities.details.CategoryStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.FeedbackStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.SocialNetworks
import ru.fenroria.news.lib.news.data.storage.entities.details.TestStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.YesNoTestStoredObject

/** The rows from [offset] on, at most [limit] of them (fewer at the end, none past it). */
fun <T> takePage(rows: List<T>, limit: Int, offset: Int): List<T> =
        if (offset >= rows.size || limit <= 0) emptyList() else rows.subList(offset.coerceAtLeast(0), minOf(rows.size, offset + limit)).toList()

/**
 * The list a stored row keeps after a merge: the incoming categories written to the Realm, or the stored ones when none
 * came. The stored categories stay in the Realm, as other rows may share them.
 */
fun <T : RealmModel> mergeRealmLists(stored: RealmList<T>?, incoming: RealmList<T>?, realm: Realm): RealmList<T>? {
    // With no incoming list the stored list is kept as it is, even when it is null too.
    if (incoming == null) return stored
    val merged = RealmList<T>()
    // Each incoming item is copied into the Realm and its managed copy is added, in the incoming
    // order. Realm's copyToRealm throws outside a write transaction.
    incoming.forEach { merged.add(realm.copyToRealm(it)) }
    return merged
}

/**
 * A missing url becomes an empty string. The other fields, imageType included, pass through
 * unchanged.
 */
fun PhotoStoredObject.toPhoto(): Photo =
        Photo(url.orEmpty(), description, author, width, height, position, imageType)

/**
 * The stored row takes no imageType, and its argument order differs from Photo's: author comes
 * first, url fourth.
 */
fun Photo.toStoredObject(): PhotoStoredObject =
        PhotoStoredObject(author, description, height, url, width, position)

/**
 * A null list gives an empty one. Null names and urls become empty strings; ids pass through.
 */
private fun List<CategoryStoredObject>?.toContentFormats(): List<ContentFormat> =
        orEmpty().map { ContentFormat(it.id, it.name.orEmpty(), it.url.orEmpty()) }

/**
 * Builds a new unmanaged RealmList of new category rows in the same order; none of them is in a
 * Realm yet.
 */
private fun List<ContentFormat>.toCategories(): RealmList<CategoryStoredObject> =
        RealmList<CategoryStoredObject>().also { list ->
            forEach { list.add(CategoryStoredObject(it.id, it.contentFormat, it.contentUrl)) }
        }

/**
 * A null id, question or answer text becomes empty, and a missing poll image stays null.
 */
private fun TestStoredObject.toTestItem(): TestItem =
        TestItem(
                testId.orEmpty(),
                pollImage?.toPhoto(),
                testQuestion.orEmpty(),
                answerList.orEmpty().map { TestAnswer(it.answerId, it.content.orEmpty(), it.isCorrect, it.answer.orEmpty()) }
        )

/**
 * Each nested list defaults to empty when null. questionsCount comes from the row, not from the
 * size of questions, so the two can differ.
 */
private fun YesNoTestStoredObject.toYesNoTestItem(): YesNoTestItem =
        YesNoTestItem(
                pollId.orEmpty(),
                answersOptions.orEmpty().map { YesNoTestAnswer(it.id, it.text) },
                description.orEmpty(),
                photo?.toPhoto(),
                questions.orEmpty().map { YesNoTestQuestion(it.id, it.correctAnswerId, it.text, it.photo?.toPhoto()) },
                questionsCount,
                results.orEmpty().map { YesNoTestResult(it.id, it.correctAnswersCount, it.text, it.photo?.toPhoto()) }
        )

/**
 * The six social network fields go to FeedbackItem.networks as a map keyed by network, null values
 * included.
 */
private fun FeedbackStoredObject.toFeedbackItem(): FeedbackItem =
        FeedbackItem(
                id, title.orEmpty(), text.orEmpty(), phone.orEmpty(), email.orEmpty(),
                FeedbackItem.networks(mapOf(
                        SocialNetworks.INSTAGRAM to instagram, SocialNetworks.TELEGRAM to telegram,
                        SocialNetworks.VIBER to viber, SocialNetworks.VK to vk,
                        SocialNetworks.WHATSAPP to whatsApp, SocialNetworks.YOUTUBE to youtube
                ))
        )

/**
 * A receiver that can be null: a missing row gives null, which the caller returns as is.
 */
fun ImagesPollStoredObject?.toImagesPollResult(): ImagesPollResult? {
    if (this == null) return null
    return ImagesPollResult(
            id = id,
            header = header.orEmpty(),
            settings = ImagesPollSettings(settingsPoll?.isNumber ?: false),
            answers = answers.orEmpty().map {
                // Each stored answer maps field by field in constructor order. Only link and
                // resultHeader fall back to empty strings.
                AnswerPoll(
                        it.id, it.description, it.link.orEmpty(), it.position, it.resultHeader.orEmpty(), it.author,
                        it.imageDescription, it.fileMask, it.height, it.sourceName, it.url, it.width, it.isVoted,
                        it.votesCount
                )
            },
            votedUsersCount = votedUsersCount
    )
}

/** The item a stored block shows as; a block with none of its parts set gives null. */
fun BlockElement.toDetail(): Detail? {
    // The parts are checked in this fixed order, and the first one set wins. A block with both a
    // paragraph and a photo becomes a paragraph only, so moving a line changes what such a block
    // shows as.
    paragraph?.let { return ParagraphContent(it.text.orEmpty()) }
    table?.let { return TableItem(it.tableHtml.orEmpty()) }
    photo?.let { return it.toPhoto() }
    video?.let { return VideoItem(it.author.orEmpty(), it.description.orEmpty(), it.previewImage?.toPhoto(), it.url.orEmpty()) }
    testStored?.let { return it.toTestItem() }
    disclaimer?.let { return DisclaimerItem(it.source.orEmpty()) }
    // The let runs only on a set part, so this gives a result, not null.
    imagesPoll?.let { return it.toImagesPollResult() }
    iframeStored?.let { return IFrameItem(it.source, it.content.orEmpty(), it.author.orEmpty()) }
    instagram?.let { return InstagramItem(it.imageUrl.orEmpty(), it.subtitle.orEmpty(), it.title.orEmpty(), it.url.orEmpty()) }
    feedback?.let { return it.toFeedbackItem() }
    // A null photo list gives an empty holder.
    gallery?.let { return ItemsHolder(it.photos.orEmpty().map { photo -> photo.toPhoto() }) }
    doublePhoto?.let {
        // A double photo needs both sides. If either side is missing the whole block gives null,
        // and the parts below are not checked.
        val left = it.left?.toPhoto() ?: return null
        val right = it.right?.toPhoto() ?: return null
        return DoublePhotoItem(it.description.orEmpty(), left, right)
    }
    pollStored?.let {
        // The answers default to empty; the flags, counts and position pass through as stored.
        return PollItem(
                it.pollId, it.newsId, it.isMultiple, it.isHidden, it.status.orEmpty(), it.totalAsNumber,
                it.isAuthRequired, it.title.orEmpty(), it.photo?.toPhoto(),
                it.answers.orEmpty().map { answer -> PollAnswer(answer.answerId, answer.content.orEmpty()) },
                it.targetUrl, it.position
        )
    }
    yesNoTestStored?.let { return it.toYesNoTestItem() }
    customWidget?.let { return CustomWidgetItem(it.html.orEmpty()) }
    inset?.let { return InsetItem(it.text.orEmpty()) }
    quote?.let { return QuoteItem(it.text.orEmpty(), it.author.orEmpty()) }
    reference?.let { return ReferenceItem(it.text.orEmpty()) }
    logo?.let { return LogoItem(it.image?.toPhoto(), it.source.orEmpty()) }
    gif?.let { return GifItem(it.author.orEmpty(), it.description.orEmpty(), it.url.orEmpty(), it.width, it.height) }
    document?.let { return DocumentItem(it.type.orEmpty(), it.description.orEmpty(), it.url.orEmpty()) }
    opinionDisclaimer?.let { return OpinionDisclaimerItem(it.text.orEmpty()) }
    audio?.let { return AudioItem(it.author.orEmpty(), it.description.orEmpty(), it.photo?.toPhoto(), it.url.orEmpty()) }
    // No part is set; toDetails drops such blocks.
    return null
}

/**
 * mapNotNull drops blocks that give no item, so the result can be shorter than the stored list. A
 * null list gives an empty one.
 */
internal fun List<BlockElement>?.toDetails(): List<Detail> = orEmpty().mapNotNull { it.toDetail() }

/**
 * The stored article as the app shows it; the light version (for lists) leaves out its body: blocks, lead, posts and
 * cards. A missing row gives null.
 */
fun NewsDetailsStoredObject?.toNewsDetails(isLightVersion: Boolean): NewsDetails? {
    // A missing row gives null.
    if (this == null) return null
    // isCommercial defaults to false, and the trend string goes through Trend.fromValue. Each
    // card's second argument is always an empty string. In the light version posts, detailsList,
    // cardList and leadList are empty lists, so their blocks are never converted.
    return NewsDetails(
            id = id,
            authors = authors.orEmpty().toList(),
            commentsCount = commentsCount,
            commercialLabel = commercialLabel?.let { Badge(it.text) },
            customUrl = customUrl.orEmpty(),
            formats = formats.toContentFormats(),
            title = header.orEmpty(),
            headerKeywords = headerKeywords.orEmpty().toList(),
            isCommentsAllowed = isCommentsAllowed,
            isCommercial = isCommercial ?: false,
            isCriminal = isCriminal,
            isMatureContent = isMatureContent,
            isValidated = isValidated,
            links = links.orEmpty().map { Link(it.header.orEmpty(), it.url) },
            mainPhoto = mainPhoto?.toPhoto(),
            posts = if (isLightVersion) emptyList() else posts.orEmpty().map { ParagraphBlock(it.id, it.url, it.blocks.toDetails()) },
            publishAt = publishAt.orEmpty(),
            rubrics = rubrics.toContentFormats(),
            rugionCommentsUuid = rugionCommentsUuid.orEmpty(),
            socialShare = sharesPics.orEmpty().toList(),
            subheader = subheader.orEmpty(),
            sourceAndAuthors = sourceAndAuthors.orEmpty(),
            tags = tags.orEmpty().toList(),
            detailsList = if (isLightVersion) emptyList() else detailsList.toDetails(),
            themes = themes.toContentFormats(),
            trend = Trend.fromValue(trend),
            type = type.orEmpty(),
            testResults = testResults.orEmpty().map { TestResult(it.title.orEmpty(), it.maxThreshold, it.resultImage?.toPhoto()) },
            totalTestCount = testCounter,
            updatesStatus = updatesStatus.orEmpty(),
            url = urlText.orEmpty(),
            urlComments = urlComments.orEmpty(),
            viewsCount = viewsCount,
            updateTimeStamp = updateTimeStamp,
            isFavorite = isFavorite,
            lastVisitedTimeStamp = lastVisitedTimeStamp,
            votes = votes.orEmpty().map { Vote(it.count, it.name.orEmpty(), it.title.orEmpty()) },
            userVote = userVote,
            metaThemeName = metaThemeName,
            cardList = if (isLightVersion) emptyList() else cards.orEmpty().map { Card(it.header.orEmpty(), "", it.blocks.toDetails()) },
            isBaa = isBaa,
            isContraindications = isContraindicationsShow,
            leadList = if (isLightVersion) emptyList() else lead.toDetails()
    )
}

/**
 * The elements are not null, so toNewsDetails never gives null here and every row is kept; the
 * output is as long as the input.
 */
fun List<NewsDetailsStoredObject>.toNewsDetailsList(isLightVersion: Boolean): List<NewsDetails> =
        mapNotNull { it.toNewsDetails(isLightVersion) }

/** A list's article as a row to store: what the list brings (no body, no reader's state). */
fun NewsDetails.toStoredObject(): NewsDetailsStoredObject =
        NewsDetailsStoredObject(
                id = newsId,
                commentsCount = commentsCount,
                customUrl = customUrl,
                formats = formats.toCategories(),
                header = title,
                isCommentsAllowed = isCommentsAllowed,
                mainPhoto = mainPhoto?.toStoredObject(),
                publishAt = publishAt,
                rubrics = rubrics.toCategories(),
                subheader = subheader,
                themes = themes.toCategories(),
                type = type,
                urlText = url,
                viewsCount = viewsCount,
                trend = if (trend == Trend.TRENDING) Trend.TRENDING.name else null,
                updateTimeStamp = updateTimeStamp,
                metaThemeName = metaThemeName
        )

/**
 * Gives one item per stored photo of the day, in order. Null texts become empty and a missing
 * image gives a null photo.
 */
fun List<PhotoOfTheDayStoredObject>.toPhotoItems(): List<PhotoItem> =
        map { PhotoItem(it.id, it.header.orEmpty(), it.image?.toPhoto(), it.publishAt.orEmpty(), it.updatedAt.orEmpty(), it.url.orEmpty()) }

/**
 * Each article's last argument is its index in the stored list, so the stored order fixes it.
 * Missing video fields become empty strings.
 */
fun List<VideoOfTheDayStoredObject>.toNewsArticles(): List<NewsArticle> =
        mapIndexed { index, it ->
            NewsArticle(
                    it.id, it.header.orEmpty(), it.publishAt.orEmpty(), it.updatedAt.orEmpty(), it.url.orEmpty(),
                    it.video?.url.orEmpty(), it.video?.sourceName.orEmpty(), it.video?.author.orEmpty(),
                    it.video?.description.orEmpty(), it.video?.previewImage?.toPhoto(), index
            )
        }

/**
 * Gives one entry per stored story, in result order. Slides are sorted by position before mapping:
 * stored positions 2, 0, 1 come out as 0, 1, 2.
 */
fun RealmResults<StoriesStoredObject>.toDateSection(): DateSection =
        DateSection(map { story ->
            NewsStat(
                    story.id, story.title.orEmpty(), story.imageLink, story.isViewed, story.slidePosition,
                    story.slides.orEmpty().sortedBy { it.position }.map {
                        // A missing reference gives an empty text and url.
                        StorySlide(it.id, it.position, it.imageLink, it.reference?.text.orEmpty(), it.reference?.url.orEmpty(), it.status.orEmpty())
                    }
            )
        })

/**
 * Every config row becomes one item. The snapshot keeps the timeStamp passed in, which is not read
 * from the rows.
 */
fun RealmResults<ConfigItemStoredObject>.toConfigSnapshot(timeStamp: Long): ConfigSnapshot =
        ConfigSnapshot(map {
            // itemsType is turned into a plain list with toList, so the item does not hold the
            // stored list itself.
            ItemConfig(
                    it.sectionType.orEmpty(), it.path.orEmpty(), it.title.orEmpty(), it.link.orEmpty(),
                    it.buttonText.orEmpty(), it.buttonLink.orEmpty(), it.itemsType.toList(), it.place.orEmpty(),
                    it.limit, it.offset
            )
        }, timeStamp)
