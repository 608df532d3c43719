/*
 * Turns parsed server responses for an article, its live posts, polls and image polls into Realm
 * stored objects. NewsDetailsResponse.parse drives the main path. createNewsDetailsContainer sends
 * the article text, posts, lead and cards through createBlocksStoredListFrom, which hands each
 * content block to a per-type create function and returns a Container. Photo, video, test and poll
 * counters go into and come out of each Container, so item positions keep counting from one
 * section to the next. Test result blocks are collected in a separate list instead of the block
 * list. clearText strips paragraph markup from text blocks, and createTextItem splits them into
 * paragraphs and tables.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import io.realm.RealmList
import java.util.regex.Matcher
import java.util.regex.Pattern
import ru.fenroria.news.lib.news.data.response.AudioResponseObject
import ru.fenroria.news.lib.news.data.response.BlockElementResponseObject
import ru.fenroria.news.lib.news.data.response.CardItemResponseObject
import ru.fenroria.news.lib.news.data.response.CustomWidgetResponseObject
import ru.fenroria.news.lib.news.data.response.DetailsDataResponseObject
import ru.fenroria.news.lib.news.data.response.DisclaimerResponseObject
import ru.fenroria.news.lib.news.data.response.DocumentResponseObject
import ru.fenroria.news.lib.news.data.response.DoublePhotoBlockResponseObject
import ru.fenroria.news.lib.news.data.response.FeedbackBlockResponseObject
import ru.fenroria.news.lib.news.data.response.GalleryResponseObject
import ru.fenroria.news.lib.news.data.response.GifResponseObject
import ru.fenroria.news.lib.news.data.response.IFrameBlockResponseObject
import ru.fenroria.news.lib.news.data.response.ImagesPollBlockResponseObject
import ru.fenroria.news.lib.news.data.response.InsetResponseObject
import ru.fenroria.news.lib.news.data.response.InstagramResponseObject
import ru.fenroria.news.lib.news.data.response.LogoResponseObject
import ru.fenroria.news.lib.news.data.response.NewPostsResponse
import ru.fenroria.news.lib.news.data.response.NewsDetailsResponse
import ru.fenroria.news.lib.news.data.response.OpinionDisclaimerResponseObject
import ru.fenroria.news.lib.news.data.response.PhotoBlockResponseObject
import ru.fenroria.news.lib.news.data.response.PollBlockResponseObject
import ru.fenroria.news.lib.news.data.response.PollImagesResponse
import ru.fenroria.news.lib.news.data.response.PollResultResponse
import ru.fenroria.news.lib.news.data.response.PostItemResponseObject
import ru.fenroria.news.lib.news.data.response.QuoteResponseObject
import ru.fenroria.news.lib.news.data.response.ReferenceResponseObject
import ru.fenroria.news.lib.news.data.response.TestBlockResponseObject
import ru.fenroria.news.lib.news.data.response.TestResultBlockResponseObject
import ru.fenroria.news.lib.news.data.response.TextBlockResponseObject
import ru.fenroria.news.lib.news.data.response.VideoItemResponseObject
import ru.fenroria.news.lib.news.data.response.YesNoTestBlockResponseObject
import ru.fenroria.news.lib.news.data.storage.entities.details.AnswerPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.AnswerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.AudioStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.BlockElement
import ru.fenroria.news.lib.news.data.storage.entities.details.CardItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.CommercialLabelStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.CustomWidgetStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.DisclaimerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.DocumentStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.DoublePhotoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.FeedbackStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.GalleryStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.GifStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.IFrameStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.ImagesPollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.InsetStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.InstagramStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.LinkedNewsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.LogoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsDetailsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.NewsPostsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.OpinionDisclaimerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.ParagraphStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollAnswerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PollStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PostItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.QuoteStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.ReferenceStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.SettingsStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.TableStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.TestAnswerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.TestResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.TestStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.VideoStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.VoteStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.YesNoTestAnswerStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.YesNoTestQuestionStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.YesNoTestResultStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.YesNoTestStoredObject
import unnamed.Photo
import unnamed.formatImageUrl
import unnamed.parseIsoDate

/**
 * Captures the inner text of the first span element in a commercial label. The lazy quantifiers
 * stop at the first closing tag, so "<span class=\"c\">Ad</span> more" yields "Ad".
 */
val COMMERCIAL_TEXT: Pattern = Pattern.compile("<span.*?>(.*?)<\\/span>")

/**
 * Returns true only when the whole string is one single tag; quoted attribute values may contain
 * '>'. "<br/>" matches, while "<b>Ad</b>" or plain text does not, and null gives false.
 */
fun isValidHTMLTag(text: String?): Boolean {
    val pattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>")
    // The elvis return exits with false for null input before any matcher is built.
    val matcher: Matcher = pattern.matcher(text ?: return false)
    return matcher.matches()
}

/**
 * Maps null or empty input to an empty string, so the stored label text is never null; any other
 * value passes through unchanged.
 */
fun validateLabelText(text: String?): String {
    return if (text.isNullOrEmpty()) {
        ""
    } else {
        text
    }
}

/**
 * Builds the stored live-posts list. When the response has no posts, or no post yields any block,
 * the result holds an empty list with no explicit timestamp; otherwise it is stamped with the
 * current time in milliseconds.
 */
fun NewPostsResponse.parse(): NewsPostsStoredObject {
    // The safe-call chain also covers a missing translation_posts or data wrapper, so an absent
    // level at any depth is treated like an empty feed.
    if (translation_posts?.data?.posts == null || translation_posts.data.posts.isEmpty()) {
        return NewsPostsStoredObject(RealmList())
    }
    // Counters start at zero, with an empty url and news id 0, because a standalone posts feed has
    // no article to number against or to attach polls to.
    val containerPosts = createPostsContainer(translation_posts.data.posts, 0, 0, 0, 0, "", 0)
        ?: return NewsPostsStoredObject(RealmList())
    // Only the post list is kept from the container; the counters and any test results collected
    // from posts are not stored here.
    return NewsPostsStoredObject(containerPosts.list, System.currentTimeMillis())
}

/**
 * Converts each post's block list through createBlocksStoredListFrom and passes the counters from
 * one post to the next, so photo positions keep rising across posts. Returns null for a null or
 * empty list.
 */
private fun createPostsContainer(
    posts: List<PostItemResponseObject>?,
    initialPhotoCounter: Int,
    initialVideoCounter: Int,
    initialTestCounter: Int,
    initialPollCounter: Int,
    urlText: String,
    newsId: Long
): Container<PostItemStoredObject>? {
    if (posts == null || posts.isEmpty()) {
        return null
    }
    // Local copies are needed because the parameters are read-only and the counters must advance
    // after each post.
    var photoCounter = initialPhotoCounter
    var videoCounter = initialVideoCounter
    var testCounter = initialTestCounter
    var pollCounter = initialPollCounter
    val postItemStoredList = RealmList<PostItemStoredObject>()
    val testStoredResultList = RealmList<TestResultStoredObject>()
    for (post in posts) {
        // A post whose data is null or empty gets null back here and is skipped entirely: it gets
        // no PostItemStoredObject and leaves the counters unchanged.
        val containerPosts =
            createBlocksStoredListFrom(post.data, photoCounter, videoCounter, testCounter, pollCounter, urlText, newsId)
                ?: continue
        photoCounter = containerPosts.photoCounter
        videoCounter = containerPosts.videoCounter
        testCounter = containerPosts.testCounter
        pollCounter = containerPosts.pollCounter
        // Test results found inside posts are pooled into one list for the caller instead of being
        // kept on each post.
        testStoredResultList.addAll(containerPosts.testResults)
        // A missing id becomes 0 and a missing url becomes an empty string; the date is passed on
        // as received.
        postItemStoredList.add(
            PostItemStoredObject(
                post.id ?: 0,
                containerPosts.list, post.date, post.url ?: ""
            )
        )
    }
    // Returns the final counter values so the caller can read how far numbering went. The list may
    // be empty if every post was skipped.
    return Container(
        list = postItemStoredList,
        testResults = testStoredResultList,
        photoCounter = photoCounter,
        videoCounter = videoCounter,
        testCounter = testCounter,
        pollCounter = pollCounter
    )
}

/**
 * Returns null when article or its detailsData is absent. Otherwise it maps the details into one
 * NewsDetailsStoredObject, taking the body blocks, posts, cards, lead and test results from
 * createNewsDetailsContainer.
 */
fun NewsDetailsResponse.parse(): NewsDetailsStoredObject? {
    // The let block returns from the whole function, so the code after it runs only when article
    // or detailsData is null.
    article?.detailsData?.let { details ->
        val authors = if (details.authors == null || details.authors.isEmpty()) {
            null
        } else {
            val authorsNames = RealmList<String>()
            for (author in details.authors) {
                authorsNames.add(author.name)
            }
            authorsNames
        }
        // Only the image of each social share entry is kept; no shares gives null.
        val shares: RealmList<String>? = if (details.socialShare == null || details.socialShare.isEmpty()) {
            null
        } else {
            val picUrls = RealmList<String>()
            for (share in details.socialShare) {
                picUrls.add(share.image)
            }
            picUrls
        }

        // When text, posts, lead and cards are all empty this is null, which leaves posts, cards,
        // detailsList, testResults and lead null and testCounter at 0.
        val containerDetails = createNewsDetailsContainer(details)
        return NewsDetailsStoredObject(
            id = details.id,
            authors = authors,
            commentsCount = details.commentsCount,
            commercialLabel = createCommercialStoredLabel(details.commercialLabel, details.isCommercial == true),
            customUrl = details.customUrl,
            formats = createCategoryStoredObjectListFrom(details.formats),
            header = details.header,
            headerKeywords = createRealmListFromStrings(details.headerKeywords),
            isCommentsAllowed = details.isCommentsAllowed,
            isCommercial = details.isCommercial,
            isCriminal = details.isCriminal,
            isMatureContent = details.isMatureContent,
            isValidated = details.isValidated,
            links = createLinksList(details.links),
            mainPhoto = createPhotoStoredObjectFrom(details.mainPhoto),
            posts = containerDetails?.postsList,
            cards = containerDetails?.cards,
            publishAt = details.publishAt,
            rubrics = createCategoryStoredObjectListFrom(details.rubrics),
            rugionCommentsUuid = details.rugionCommentsUuid,
            sharesPics = shares,
            sourceAndAuthors = details.sourceAndAuthors,
            subheader = details.subheader,
            tags = createRealmListFromStrings(details.tags),
            detailsList = containerDetails?.detailsList,
            themes = createCategoryStoredObjectListFrom(details.themes),
            testResults = containerDetails?.testResultsList,
            type = details.type,
            updatesStatus = details.updatesStatus,
            urlText = details.urls?.url,
            urlComments = details.urls?.urlComments,
            viewsCount = details.viewsCount,
            updatedAt = parseIsoDate(details.updatedAt ?: ""),
            votes = run {
                // details.votes is iterated without a null check, so it has to be a present list.
                // An empty list gives an empty RealmList rather than null, and a missing count
                // becomes 0.
                val voteStoredList = RealmList<VoteStoredObject>()
                for (response in details.votes) {
                    voteStoredList.add(
                        VoteStoredObject(
                            response.count ?: 0,
                            response.name,
                            response.title
                        )
                    )
                }
                voteStoredList
            },
            testCounter = containerDetails?.testCounter ?: 0,
            isBaa = details.isBaa,
            isContraindicationsShow = details.isContraindications,
            lead = containerDetails?.lead
        )
    }
    // Reached only when article or detailsData is null.
    return null
}

/**
 * Builds the article body from four sources: text, posts, lead and cards. It returns null only
 * when all four are null or empty. Text blocks are converted first, and their final counters
 * become the starting counters for the other three. Test results from every source are merged into
 * one list.
 */
private fun createNewsDetailsContainer(detailsDataResponseObject: DetailsDataResponseObject): NewsDetailsContainer? {
    val textList = detailsDataResponseObject.text?.toMutableList()
    // text is copied with toMutableList before the check; a null text gives a null textList, which
    // counts as empty here.
    if ((textList == null || textList.isEmpty()) &&
        (detailsDataResponseObject.posts == null || detailsDataResponseObject.posts.isEmpty()) &&
        (detailsDataResponseObject.lead == null || detailsDataResponseObject.lead.isEmpty()) &&
        (detailsDataResponseObject.cards == null || detailsDataResponseObject.cards.isEmpty())
    ) {
        return null
    }
    var photoCounter = 0
    var videoCounter = 0
    var testCounter = 0
    var pollCounter = 0
    // list and testResultsList start empty, so the result still has a non-null detailsList when
    // the text section is missing but another section exists.
    var list = RealmList<BlockElement>()
    var testResultsList = RealmList<TestResultStoredObject>()
    val textContainer = createBlocksStoredListFrom(
        textList, photoCounter, videoCounter, testCounter, pollCounter,
        detailsDataResponseObject.urls?.url ?: "", detailsDataResponseObject.id
    )
    // With no text blocks the counters stay at zero, and posts, lead and cards start numbering
    // from 0.
    if (textContainer != null) {
        list.addAll(textContainer.list)
        testResultsList.addAll(textContainer.testResults)
        photoCounter = textContainer.photoCounter
        videoCounter = textContainer.videoCounter
        testCounter = textContainer.testCounter
        pollCounter = textContainer.pollCounter
    }

    // posts, lead and cards all continue numbering from the counters left by the text blocks
    val postsContainer = createPostsContainer(
        detailsDataResponseObject.posts, photoCounter, videoCounter,
        testCounter, pollCounter, detailsDataResponseObject.urls?.url ?: "", detailsDataResponseObject.id
    )

    // The lead gets the same starting counters as posts and cards, not the counters that posts end
    // with. For example, if the text ended with photoCounter 3, the first photo of the posts, of
    // the lead and of the first card is each given position 3.
    val leadContainer = createBlocksStoredListFrom(
        detailsDataResponseObject.lead, photoCounter, videoCounter, testCounter, pollCounter,
        detailsDataResponseObject.urls?.url ?: "", detailsDataResponseObject.id
    )

    val cardsContainer = createCardsContainer(
        detailsDataResponseObject.cards, photoCounter, videoCounter, testCounter, pollCounter,
        detailsDataResponseObject.urls?.url ?: "", detailsDataResponseObject.id
    )

    // Merge order is text, then posts, then cards, then lead; this sets the order of
    // testResultsList.
    postsContainer?.let {
        testResultsList.addAll(it.testResults)
    }

    cardsContainer?.let {
        testResultsList.addAll(it.testResults)
    }

    leadContainer?.let {
        testResultsList.addAll(it.testResults)
    }

    // The reported testCounter comes from the posts container when posts exist, and from the text
    // blocks otherwise. Tests in the lead and in cards do not change it.
    return NewsDetailsContainer(
        detailsList = list,
        cards = cardsContainer?.list,
        testResultsList = testResultsList,
        testCounter = postsContainer?.testCounter ?: testCounter,
        postsList = postsContainer?.list,
        lead = leadContainer?.list
    )
}

/**
 * Handles cards the same way createPostsContainer handles posts: counters pass from card to card,
 * a card with no blocks is dropped, and null or empty input gives null.
 */
private fun createCardsContainer(
    cards: List<CardItemResponseObject>?,
    initialPhotoCounter: Int,
    initialVideoCounter: Int,
    initialTestCounter: Int,
    initialPollCounter: Int,
    urlText: String,
    newsId: Long
): Container<CardItemStoredObject>? {
    if (cards == null || cards.isEmpty()) {
        return null
    }
    var photoCounter = initialPhotoCounter
    var videoCounter = initialVideoCounter
    var testCounter = initialTestCounter
    var pollCounter = initialPollCounter
    val cardItemStoredList = RealmList<CardItemStoredObject>()
    val testStoredResultList = RealmList<TestResultStoredObject>()
    for (card in cards) {
        val containerCard =
            createBlocksStoredListFrom(card.data, photoCounter, videoCounter, testCounter, pollCounter, urlText, newsId)
                ?: continue
        photoCounter = containerCard.photoCounter
        videoCounter = containerCard.videoCounter
        testCounter = containerCard.testCounter
        pollCounter = containerCard.pollCounter
        testStoredResultList.addAll(containerCard.testResults)
        // A missing card id becomes 0; the header is stored as received.
        cardItemStoredList.add(CardItemStoredObject(card.id ?: 0, card.header, containerCard.list))
    }
    return Container(
        list = cardItemStoredList,
        testResults = testStoredResultList,
        photoCounter = photoCounter,
        videoCounter = videoCounter,
        testCounter = testCounter,
        pollCounter = pollCounter
    )
}

/**
 * Stores a poll's result under the given pollId. Each map entry becomes an answer id with its
 * count widened to Long, and the stored copy is stamped with the current time in milliseconds.
 */
fun PollResultResponse.parse(pollId: String): PollResultStoredObject {
    val answersStored = RealmList<AnswerStoredObject>()
    for (key in answers.entries) {
        answersStored.add(AnswerStoredObject(key.key, key.value.toLong()))
    }
    val votesStored = RealmList<String>()
    // voted is copied into a RealmList so it can be held by the stored entity.
    for (voteKey in voted) {
        votesStored.add(voteKey)
    }
    return PollResultStoredObject(
        answersStored,
        isMultiple,
        status,
        timeEnd,
        totalAsNumber,
        users,
        pollId,
        votesStored,
        System.currentTimeMillis()
    )
}

/**
 * Maps the per-answer vote state of an image poll. With null or empty answers it returns a default
 * ImagesPollStoredObject, so votedUsersCount is not carried over either.
 */
fun PollImagesResponse.parse(): ImagesPollStoredObject {
    if (answers.isNullOrEmpty()) {
        return ImagesPollStoredObject()
    }
    val answersStored = RealmList<AnswerPollStoredObject>()

    for (answer in answers) {
        // A missing answer id is stored as 0 here, whereas createImagesPollItem skips answers that
        // have no id.
        answersStored.add(
            AnswerPollStoredObject(
                id = answer.id ?: 0,
                isVoted = answer.isVoted,
                votesCount = answer.votesCount
            )
        )
    }

    return ImagesPollStoredObject(
        answers = answersStored,
        votedUsersCount = votedUsersCount
    )
}

/**
 * Keeps only the header and url of each linked article; a missing url is stored as an empty
 * string. Null or empty input gives null.
 */
fun createLinksList(links: List<DetailsDataResponseObject>?): RealmList<LinkedNewsStoredObject>? {
    if (links == null || links.isEmpty()) {
        return null
    }
    val linksList = RealmList<LinkedNewsStoredObject>()
    for (link in links) {
        // Entries are added in input order, so the links keep the server's order.
        linksList.add(LinkedNewsStoredObject(link.header, link.urls?.url ?: ""))
    }
    return linksList
}

/**
 * Non-commercial articles get no label. For commercial ones the text is chosen in this order: the
 * inner text of the first span; otherwise an empty string if the label is missing, empty or a
 * single tag; otherwise the raw label. For example, "<span>Ad</span>" gives "Ad", "<br>" gives "",
 * and "Partner content" stays as it is.
 */
fun createCommercialStoredLabel(commercialLabel: String?, isCommercial: Boolean): CommercialLabelStoredObject? {
    if (!isCommercial) {
        return null
    }

    // A null label is matched as an empty string, so find simply fails.
    val matcher = COMMERCIAL_TEXT.matcher(commercialLabel ?: "")

    var label: CommercialLabelStoredObject? = null
    if (matcher.find()) {
        // group(1) may be empty, as in "<span></span>"; that still creates a label with empty text
        // and skips the fallback below.
        label = CommercialLabelStoredObject(validateLabelText(matcher.group(1)))
    }
    // Reached only when no span element was found.
    if (label == null) {
        // A label that is only a tag, such as "<img src='x'>", is stored as empty text rather than
        // as raw markup.
        label = if (commercialLabel.isNullOrEmpty() || isValidHTMLTag(commercialLabel)) {
            CommercialLabelStoredObject("")
        } else {
            CommercialLabelStoredObject(commercialLabel)
        }
    }
    return label
}

/**
 * Walks the blocks in order and appends the stored form of each one to a single list. At the same
 * time it advances the counters by the number of numbered items each block uses: a photo adds one,
 * a gallery its list size, a double photo two, an image poll its answer count, and an iframe one
 * video. A test or poll adds one only if it was created. Returns null for null or empty blocks so
 * callers can skip them.
 */
private fun createBlocksStoredListFrom(
    blocks: List<BlockElementResponseObject>?, initialPhotoCounter: Int,
    initialVideoCounter: Int, initialTestCounter: Int, initialPollCounter: Int, urlText: String, newsId: Long
): Container<BlockElement>? {

    if (blocks == null || blocks.isEmpty()) {
        return null
    }
    var photoCounter = initialPhotoCounter
    var videoCounter = initialVideoCounter
    var testCounter = initialTestCounter
    var pollCounter = initialPollCounter

    val blocksList = RealmList<BlockElement>()
    val testResultsList = RealmList<TestResultStoredObject>()

    // Block types that are not listed in this when are ignored without error. Video items add a
    // block but leave videoCounter unchanged.
    for (block in blocks) {
        when (block) {
            is TextBlockResponseObject -> {
                // One text block can expand into several paragraph and table elements, or into
                // none if it cleans down to nothing.
                blocksList.addAll(createTextItem(block))
            }
            is PhotoBlockResponseObject -> {
                // The photo takes the current counter as its position: with a starting count of 2
                // it is stored at position 2, and the counter becomes 3.
                blocksList.add(BlockElement(photo = createPhotoStoredObjectFrom(block, photoCounter)))
                photoCounter++
            }
            is VideoItemResponseObject -> {
                blocksList.add(createVideoItem(block))
            }
            is TestBlockResponseObject -> {
                // A test is counted only if createTestItem accepted it; a rejected test adds
                // neither a block nor a count.
                createTestItem(block)?.let {
                    blocksList.add(it)
                    testCounter++
                }
            }
            is TestResultBlockResponseObject -> {
                // Test results are not placed in the block list; they go to the separate
                // testResults list for the caller.
                testResultsList.add(createTestResultItem(block))
            }
            is DisclaimerResponseObject -> {
                blocksList.add(createDisclaimerItem(block))
            }
            is ImagesPollBlockResponseObject -> {
                createImagesPollItem(block)?.let {
                    blocksList.add(it)
                }
                // The counter moves by the full answer count, including answers without an id and
                // polls that createImagesPollItem rejected.
                photoCounter += block.answers?.size ?: 0
            }
            is IFrameBlockResponseObject -> {
                blocksList.add(createIFrameItem(block))
                // Iframes are numbered with the video counter.
                videoCounter++
            }
            is InstagramResponseObject -> {
                blocksList.add(createInstagramItem(block))
            }
            is FeedbackBlockResponseObject -> {
                blocksList.add(createFeedbackItem(block))
            }
            is GalleryResponseObject -> {
                // Starting at 4, a gallery of three photos takes positions 4, 5 and 6, and the
                // counter moves to 7.
                blocksList.add(createGalleryItem(block, photoCounter))
                photoCounter += block.photoList.size
            }
            is DoublePhotoBlockResponseObject -> {
                blocksList.add(createDoublePhotoItem(block, photoCounter))
                // The left and right photos take positions counter and counter plus one, so two
                // positions are used.
                photoCounter += 2
            }
            is PollBlockResponseObject -> {
                // The poll is given the current pollCounter as its index, and the counter advances
                // only when a poll is actually created.
                createPoll(block, urlText, newsId, pollCounter)?.let {
                    blocksList.add(it)
                    pollCounter++
                }
            }
            is YesNoTestBlockResponseObject -> {
                blocksList.add(createYesNoTestItem(block))
            }
            is CustomWidgetResponseObject -> {
                blocksList.add(createCustomWidgetItem(block))
            }
            is InsetResponseObject -> {
                blocksList.add(createInsetItem(block))
            }
            is QuoteResponseObject -> {
                blocksList.add(createQuoteItem(block))
            }
            is ReferenceResponseObject -> {
                blocksList.add(createReferenceItem(block))
            }
            is LogoResponseObject -> {
                blocksList.add(createLogoItem(block))
            }
            is GifResponseObject -> {
                blocksList.add(createGifItem(block))
            }
            is DocumentResponseObject -> {
                blocksList.add(createDocumentItem(block))
            }
            is OpinionDisclaimerResponseObject -> {
                blocksList.add(createOpinionDisclaimerItem(block))
            }
            is AudioResponseObject -> {
                blocksList.add(createAudioItem(block))
            }
        }
    }
    return Container(
        list = blocksList,
        testResults = testResultsList,
        photoCounter = photoCounter,
        videoCounter = videoCounter,
        testCounter = testCounter,
        pollCounter = pollCounter
    )
}

fun createOpinionDisclaimerItem(responseItem: OpinionDisclaimerResponseObject): BlockElement {
    return BlockElement(opinionDisclaimer = OpinionDisclaimerStoredObject(responseItem.text))
}

fun createAudioItem(responseItem: AudioResponseObject): BlockElement {
    // The audio cover photo is converted without a position argument, so it is not part of the
    // photo numbering.
    return BlockElement(audio = AudioStoredObject(
        responseItem.author,
        responseItem.description,
        createPhotoStoredObjectFrom(responseItem.photo),
        responseItem.url
    ))
}

fun createDocumentItem(responseItem: DocumentResponseObject): BlockElement {
    return BlockElement(
        document = DocumentStoredObject(
            responseItem.type,
            responseItem.description,
            responseItem.url
        )
    )
}

fun createGifItem(responseItem: GifResponseObject): BlockElement {
    return BlockElement(
        gif = GifStoredObject(
            responseItem.author,
            responseItem.description,
            responseItem.url,
            responseItem.height, responseItem.width
        )
    )
}

fun createLogoItem(responseItem: LogoResponseObject): BlockElement {
    return BlockElement(
        logo = LogoStoredObject(
            createPhotoStoredObjectFrom(responseItem.image),
            responseItem.sourse
        )
    )
}

fun createReferenceItem(responseItem: ReferenceResponseObject): BlockElement {
    return BlockElement(
        reference = ReferenceStoredObject(responseItem.text)
    )
}

fun createQuoteItem(responseItem: QuoteResponseObject): BlockElement {
    return BlockElement(quote = QuoteStoredObject(responseItem.text, responseItem.author))
}

fun createInsetItem(responseItem: InsetResponseObject): BlockElement {
    return BlockElement(inset = InsetStoredObject(responseItem.text))
}

/**
 * id!! makes an id a precondition: a feedback block without one throws NullPointerException, which
 * propagates out of createBlocksStoredListFrom and the parse call.
 */
fun createFeedbackItem(responseItem: FeedbackBlockResponseObject): BlockElement {
    return BlockElement(
        feedback = FeedbackStoredObject(
            responseItem.id!!,
            responseItem.text,
            responseItem.title,
            responseItem.phone,
            responseItem.email,
            responseItem.instagram,
            responseItem.telegram,
            responseItem.viber,
            responseItem.vk,
            responseItem.whatsApp,
            responseItem.youtube
        )
    )
}

/**
 * Wraps the widget in a full HTML document: the script, if there is one, goes into the head, and
 * the content goes into a body with zero margin and padding.
 */
fun createCustomWidgetItem(responseItem: CustomWidgetResponseObject): BlockElement {
    val html = StringBuilder("<html><head>")
    // An empty script leaves the head with no content.
    if (responseItem.script.length > 0) html.append(responseItem.script)
    html.append("</head><body style=\"margin: 0; padding: 0\">").append(responseItem.content)
        .append("</body></html>")
    return BlockElement(customWidget = CustomWidgetStoredObject(html.toString()))
}

/**
 * Copies the answer options, questions and results of a yes/no test. Every image is converted with
 * position 0, and none of them advances the article photo counter.
 */
fun createYesNoTestItem(responseItem: YesNoTestBlockResponseObject): BlockElement {
    val answersOptions = RealmList<YesNoTestAnswerStoredObject>()
    for (answerOption in responseItem.value.answersOptions) {
        answersOptions.add(
            YesNoTestAnswerStoredObject(
                answerOption.id,
                answerOption.text
            )
        )
    }
    val questions = RealmList<YesNoTestQuestionStoredObject>()
    for (question in responseItem.value.questions) {
        questions.add(
            YesNoTestQuestionStoredObject(
                question.correctAnswerId,
                question.id,
                createPhotoStoredObjectFrom(question.imageInfo, 0),
                question.text
            )
        )
    }
    val results = RealmList<YesNoTestResultStoredObject>()
    for (result in responseItem.value.results) {
        results.add(
            YesNoTestResultStoredObject(
                result.correctAnswersCount,
                result.id,
                createPhotoStoredObjectFrom(result.imageInfo, 0),
                result.text
            )
        )
    }
    return BlockElement(
        yesNoTestStored = YesNoTestStoredObject(
            responseItem.pollId,
            answersOptions,
            responseItem.value.description,
            createPhotoStoredObjectFrom(responseItem.value.imageInfo, 0),
            questions,
            responseItem.value.questionsCount,
            results
        )
    )
}

fun createInstagramItem(responseItem: InstagramResponseObject): BlockElement {
    return BlockElement(
        instagram = InstagramStoredObject(
            responseItem.imageUrl,
            responseItem.subtitle,
            responseItem.title,
            responseItem.url
        )
    )
}

private fun createDisclaimerItem(responseItem: DisclaimerResponseObject): BlockElement {
    return BlockElement(disclaimer = DisclaimerStoredObject(responseItem.source))
}

/**
 * Takes the start position from the caller; createBlocksStoredListFrom then advances its counter
 * by two.
 */
private fun createDoublePhotoItem(
    responseItem: DoublePhotoBlockResponseObject,
    startPosition: Int
): BlockElement {
    return BlockElement(
        doublePhoto = DoublePhotoStoredObject(
            responseItem.description,
            createPhotoStoredObjectFrom(responseItem.left, startPosition),
            createPhotoStoredObjectFrom(responseItem.right, startPosition + 1)
        )
    )
}

/**
 * Returns null when the poll has no id. Answers without an id are skipped, and missing image
 * fields become empty strings or zero, so those stored fields hold no nulls.
 */
fun createImagesPollItem(responseItem: ImagesPollBlockResponseObject): BlockElement? {
    if (responseItem.id == null) {
        return null
    }
    val answersStored = RealmList<AnswerPollStoredObject>()
    responseItem.answers?.let { answersList ->
        for (answer in answersList) {
            if (answer.id == null) {
                continue
            }
            answersStored.add(
                AnswerPollStoredObject(
                    answer.id.toLong(),
                    answer.description ?: "",
                    answer.link,
                    answer.position,
                    answer.resultHeader,
                    answer.image?.author ?: "",
                    answer.image?.description ?: "",
                    answer.image?.fileMask ?: "",
                    answer.image?.height ?: 0,
                    answer.image?.sourceName ?: "",
                    answer.image?.url ?: "",
                    answer.image?.width ?: 0
                )
            )
        }
    }

    // Settings are null when the response has none. The ratio defaults to 0 by 0 when it is
    // absent, and the poll id is copied in.
    val settingsStored = responseItem.settingsResponseObject?.let { settings ->
        SettingsStoredObject(
            responseItem.id,
            settings.dateEnd,
            settings.hideResults,
            settings.isActive,
            settings.isNumber,
            settings.multipleChoice,
            settings.onlyAuthorized,
            settings.showResultsBlock,
            settings.ratio?.x ?: 0,
            settings.ratio?.y ?: 0
        )
    }

    val imagesPollStored = ImagesPollStoredObject(
        responseItem.id.toLong(),
        responseItem.header,
        settingsStored,
        answersStored
    )

    return BlockElement(
        imagesPoll = imagesPollStored
    )
}

/**
 * Builds a stored poll only when both the answer list and media are present and at least one
 * answer exists. Otherwise it returns null, and the caller does not advance pollCounter.
 */
fun createPoll(responseItem: PollBlockResponseObject, targetUrl: String, newsId: Long, pollCounter: Int): BlockElement? {
    if (responseItem.pollItemList == null || responseItem.media == null) {
        return null
    }
    val answersList = RealmList<PollAnswerStoredObject>()
    for (answerObj in responseItem.pollItemList) {
        answersList.add(PollAnswerStoredObject(answerObj.answerId, answerObj.content))
    }
    if (answersList.isEmpty()) {
        return null
    }
    // Every non-digit is removed from media.poll, so "poll_123" becomes "123", and a value with no
    // digits becomes empty. Each integer flag becomes true only when it equals 1; for example,
    // multiple 2 gives false.
    val pollStored = PollStoredObject(
        Regex("[^\\d]").replace(responseItem.media.poll, ""),
        newsId,
        responseItem.media.multiple == 1,
        responseItem.media.hidden == 1,
        responseItem.media.status,
        responseItem.media.totalAsNumber == 1,
        responseItem.media.auth == 1,
        responseItem.pollTitle,
        createPhotoStoredObjectFrom(responseItem.pollImage, 0),
        answersList,
        targetUrl,
        pollCounter
    )
    return BlockElement(
        pollStored = pollStored
    )
}

/**
 * A missing source is stored as an empty string; content and author pass through as received.
 */
private fun createIFrameItem(responseItem: IFrameBlockResponseObject): BlockElement {
    return BlockElement(
        iframeStored = IFrameStoredObject(
            responseItem.source ?: "",
            responseItem.content,
            responseItem.author
        )
    )
}

fun createVideoItem(responseItem: VideoItemResponseObject): BlockElement {
    return BlockElement(
        video = VideoStoredObject(
            responseItem.author,
            responseItem.description,
            createPhotoStoredObjectFrom(responseItem.previewImage),
            url = responseItem.url
        )
    )
}

/**
 * Uses the same acceptance rule as createPoll: a test needs answers and media, and at least one
 * answer. An answer counts as correct for any non-zero isCorrect, such as 2 or -1.
 */
fun createTestItem(responseItem: TestBlockResponseObject): BlockElement? {
    if (responseItem.testItemList == null || responseItem.media == null) {
        return null
    }
    val answersList = RealmList<TestAnswerStoredObject>()
    for (answerObj in responseItem.testItemList) {
        answersList.add(
            TestAnswerStoredObject(
                answerObj.answerId, answerObj.content, answerObj.isCorrect != 0, answerObj.answer
            )
        )
    }
    if (answersList.isEmpty()) {
        return null
    }
    return BlockElement(
        testStored = TestStoredObject(
            responseItem.media.testId,
            createPhotoStoredObjectFrom(responseItem.pollImage, 0),
            responseItem.pollTitle,
            answersList
        )
    )
}

/**
 * Null or empty input gives null rather than an empty list, as the other list helpers here do;
 * otherwise the strings are copied in order.
 */
fun createRealmListFromStrings(strings: List<String>?): RealmList<String>? {
    if (strings == null || strings.isEmpty()) {
        return null
    }
    val stringsList = RealmList<String>()
    for (string in strings) {
        stringsList.add(string)
    }
    return stringsList
}

/**
 * The result image is converted with position 0 and does not take part in photo numbering.
 */
fun createTestResultItem(responseItem: TestResultBlockResponseObject): TestResultStoredObject {
    return TestResultStoredObject(
        title = responseItem.title,
        maxThreshold = responseItem.maxThreshold,
        resultImage = createPhotoStoredObjectFrom(responseItem.resultImage, 0)
    )
}

/**
 * Builds a Photo at the given position from the resize masks. A null item or null resize params
 * give empty masks, 0 width and height, and null description and author.
 */
fun createPhotoItem(responseItem: PhotoBlockResponseObject?, position: Int): Photo {
    val pathMask = responseItem?.resizeParams?.pathMask ?: ""
    val hashMask = responseItem?.resizeParams?.hashMask ?: ""
    return Photo(
        formatImageUrl(pathMask, hashMask),
        responseItem?.description,
        responseItem?.author,
        responseItem?.width ?: 0,
        responseItem?.height ?: 0,
        position
    )
}

/**
 * Only photos that convert to non-null take a position. A gallery of three starting at 4, with one
 * photo rejected, uses positions 4 and 5, while createBlocksStoredListFrom still advances by the
 * full list size.
 */
private fun createGalleryItem(responseItem: GalleryResponseObject, startPosition: Int): BlockElement {
    val photoStored = RealmList<PhotoStoredObject>()
    var counter = startPosition
    for (photo in responseItem.photoList) {
        val photoStoredObject = createPhotoStoredObjectFrom(photo, counter)
        photoStoredObject?.let {
            photoStored.add(photoStoredObject)
            counter++
        }
    }
    return BlockElement(gallery = GalleryStoredObject(photoStored))
}

/**
 * Turns one HTML text block into elements. Empty input, or text that cleans down to nothing,
 * yields an empty list. Otherwise each chunk between dividers becomes a table if the whole chunk
 * is one table element, and a paragraph if not.
 */
private fun createTextItem(responseItem: TextBlockResponseObject): List<BlockElement> {
    if (responseItem.text.isNullOrEmpty()) {
        return emptyList()
    }
    // Dividers are turned on here so that paragraph and list ends can be split apart below.
    val cleaned = clearText(responseItem.text, true)
    if (cleaned.isEmpty()) {
        return emptyList()
    }
    val blocks = ArrayList<BlockElement>()
    // Blank chunks are dropped, such as the empty tail left after a final divider.
    for (array in cleaned.split("*divider*").asSequence().filter { it.isNotBlank() }) {
        // matches needs the whole chunk to be a table, so text before or after a table keeps that
        // chunk as a paragraph.
        if (Regex("<table.*?>.*?</table>").matches(array)) {
            blocks.add(BlockElement(table = TableStoredObject(array)))
        } else {
            blocks.add(BlockElement(paragraph = ParagraphStoredObject(array)))
        }
    }
    return blocks
}

// Strips paragraph markup; with insertDividers the paragraph and list ends are marked with "*divider*" for later splitting
private fun clearText(text: String, insertDividers: Boolean): String {
    // Without dividers, paragraph ends and list ends are simply removed, with no marker left.
    val divider = if (insertDividers) "*divider*" else ""
    // Order matters: closing p tags become dividers before the opening tags are rewritten and
    // removed. For example, "<p class=\"a\">Hi</p><p>Yo</p>" becomes
    // "<p>Hi*divider*<p>Yo*divider*" and then "Hi*divider*Yo*divider*", which createTextItem
    // splits into two paragraphs. Newlines are removed after trimming.
    return text
        .let { Regex("<\\/p>").replace(it, divider) }
        .let { Regex("<p.*?>").replace(it, "<p>") }
        .let {
            // Self-closing breaks such as "<br/>" or "<br />" are rewritten as "<br>". Later, list
            // tags are renamed (ol to oll, ul to ull, li to lii), and a divider follows each list
            // end, so a list forms its own chunk.
            Regex("<br\\s*\\/>|<p>\\s*?<\\/p>|<p>\\s*?<br\\s*?/>\\s*?<\\/p>")
                .replace(it, "<br>")
        }
        .trim()
        .replace("\n", "")
        .replace("<p>", "")
        .replace("</p>", "")
        .replace("<ol>", "<oll>")
        .replace("</ol>", "</oll>$divider")
        .replace("<ul>", "<ull>")
        .replace("</ul>", "</ull>$divider")
        .replace("<li>", "<lii>")
        .replace("</li>", "</lii>")
}
