/*
 * Turns a news details record into the flat item list a RecyclerView shows, then collects every
 * photo in that list and numbers them in order. create checks the input, buildItems assembles the
 * list section by section and assignIndexes gathers the photos. The private builders each return a
 * fragment that addLeadingItems appends in a fixed order. The isTable flag decides whether post
 * text travels inside the post header or as a separate sharing item, and the preferences decide on
 * paragraph rows and on ad items between posts.
 */
package unnamed

/**
 * Maps NewsDetailsHolder to list of items, that could be shown by RecyclerView
 */
class NewsDetailsMapper(private val isTable: Boolean) : NewsDetailsFactory {

    // add dividers if allowed and divide by 10
    private fun addDividers(
        index: Int,
        ray: ArrayList<Detail>,
        preferencesFacade: PreferencesFacade
    ) {
        // Despite the name, the inserted item is a PostAdsNativeItem. One goes before traversal
        // steps 10, 20, 30 and so on, never before the first post, and none at all when dividers
        // are hidden.
        if (!preferencesFacade.isDividersHidden) {
            if (index != 0 && index % 10 == 0) {
                ray.add(PostAdsNativeItem())
            }
        }
    }

    private fun addTags(
        newsDetails: NewsDetails,
        ray: ArrayList<Any?>
    ) {
        buildTagGroup(newsDetails)?.let { ray.add(it) }
    }

    // insert leading items
    private fun addLeadingItems(
        ray: ArrayList<Any?>,
        newsDetails: NewsDetails,
        order: SortOrder,
        preferencesFacade: PreferencesFacade
    ) {
        // Fixed order: info header, lead paragraphs, raw details, posts, source cards, the two
        // optional divider flags, the author text and finally the footer.
        buildInfo(newsDetails).let { ray.add(it) }
        ray.addAll(buildParagraphs(newsDetails, preferencesFacade))
        ray.addAll(newsDetails.detailsList)
        ray.addAll(buildOrderedItems(newsDetails, order, preferencesFacade))
        ray.addAll(buildSourceItems(newsDetails))
        if (newsDetails.isBaa) {
            ray.add(DividerItem(true))
        }
        if (newsDetails.isContraindications) {
            ray.add(DividerItem(false, true))
        }
        if (newsDetails.sourceAndAuthors.isNotEmpty()) {
            ray.add(TextItem(newsDetails.sourceAndAuthors))
        }
        buildFooter(newsDetails).let { ray.add(it) }
    }

    private fun insertAfterLastMarker(
        title: String,
        ray: MutableList<Any?>
    ) {
        // Find position of the last test item
        var lastTestItemPosition = -1
        val size = ray.size
        // Scans the whole list, so the last TestItem wins. For [Info, Test, Test, Footer] the
        // marker lands at index 3, before the footer. Without any TestItem nothing is inserted.
        for (index in 0 until size) {
            val item = ray[index]
            if (item is TestItem) {
                lastTestItemPosition = index
            }
        }
        // Exit if there items is not found
        if (lastTestItemPosition == -1 || lastTestItemPosition >= ray.size) return
        ray.add(lastTestItemPosition + 1, SectionMarker(title))
    }

    private fun buildSourceItems(newsDetails: NewsDetails): List<Detail> {
        // No cards means no SourceFooter either. Otherwise each card adds its SourceItem header
        // followed by its own items, and one footer closes the group.
        if (newsDetails.cardList.isEmpty()) {
            return emptyList()
        }
        val items = ArrayList<Detail>()
        for (card in newsDetails.cardList) {
            items.add(SourceItem(card.name, card.url))
            items.addAll(card.items)
        }
        items.add(SourceFooter())
        return items
    }

    private fun buildFooter(newsDetails: NewsDetails): FooterItem {
        var info = ""
        val authorsTotal: Int = newsDetails.authors.size
        // Authors are joined with a comma and a space, so A and B give "A, B". With no authors the
        // info text stays empty.
        if (authorsTotal > 0) {
            info = newsDetails.authors.joinToString(separator = ", ") { it }
        }
        val source = NewsSource(
            newsDetails.votes, "",
            newsDetails.updateTimeStamp
        )
        return FooterItem(
            info,
            newsDetails.viewsCount,
            newsDetails.commercialLabel,
            newsDetails.tags,
            source
        )
    }

    private fun buildInfo(newsDetails: NewsDetails): NewsInfo {
        return NewsInfo(
            title = newsDetails.title,
            commentsCount = newsDetails.commentsCount,
            viewsCount = newsDetails.viewsCount,
            publishAt = newsDetails.publishAt,
            subheader = cleanText(newsDetails.subheader),
            formats = newsDetails.formats,
            rubrics = newsDetails.rubrics,
            themes = newsDetails.themes
        )
    }

    private fun buildParagraphs(
        newsDetails: NewsDetails,
        preferencesFacade: PreferencesFacade
    ): List<Detail> {
        try {
            // Paragraph rows appear only for one specific paragraphStyle value and a non-empty
            // lead list.
            if (newsDetails.leadList.isEmpty() || preferencesFacade.paragraphStyle != 478) {
                return emptyList()
            }
            val spaceItems = ArrayList<Detail>()
            for (item in newsDetails.leadList) {
                // A lead entry that is not ParagraphContent throws here, and the catch then drops
                // all paragraphs, not just that one.
                item as ParagraphContent
                spaceItems.add(ParagraphRow(item.text))
            }
            return spaceItems
        } catch (e: Exception) {
            return emptyList()
        }
    }

    private fun buildTagGroup(newsDetails: NewsDetails): TagGroup? {
        // Returning null makes addTags add nothing, instead of an empty group.
        if (newsDetails.links.isEmpty()) {
            return null
        }
        val tags = ArrayList<Link>()
        for (tag in newsDetails.links) {
            tags.add(Link(cleanText(tag.text), tag.url))
        }
        return TagGroup("", tags)
    }

    private fun buildOrderedItems(
        newsDetails: NewsDetails,
        order: SortOrder,
        preferencesFacade: PreferencesFacade
    ): List<Detail> {
        if (newsDetails.posts.isEmpty()) {
            return emptyList()
        } else {
            val started: Boolean
            // In reversed order the flag handed to the header is inverted, while the raw isStarted
            // is passed beside it unchanged.
            started = if (order == SortOrder.REVERSED) {
                !newsDetails.isStarted
            } else {
                newsDetails.isStarted
            }
            val ray = ArrayList<Detail>()
            ray.add(BroadcastHeader(newsDetails.isStarted, started))
            // In table mode the post text goes into PostDate. Otherwise PostDate gets empty text,
            // and a SharingItem follows the post items when the text is non-empty.
            if (order == SortOrder.DEFAULT) {
                for ((index, post) in newsDetails.posts.withIndex()) {
                    addDividers(index, ray, preferencesFacade)
                    if (isTable) {
                        ray.apply {
                            add(PostDate(post.id, post.id, post.text))
                            addAll(post.items)
                        }
                    } else {
                        ray.apply {
                            add(PostDate(post.id, post.id, ""))
                            addAll(post.items)
                            if (post.text.isNotEmpty()) {
                                add(SharingItem(post.text))
                            }
                        }
                    }
                }
            } else {
                // Any order other than DEFAULT walks the posts from last to first. The counter
                // passed to addDividers still starts at 0, so with 25 posts the ad item precedes
                // the posts at indexes 14 and 4.
                for (index in newsDetails.posts.size - 1 downTo 0) {
                    addDividers(newsDetails.posts.size - 1 - index, ray, preferencesFacade)
                    val post = newsDetails.posts[index]
                    if (isTable) {
                        ray.apply {
                            add(PostDate(post.id, post.id, post.text))
                            addAll(post.items)
                        }
                    } else {
                        ray.apply {
                            add(PostDate(post.id, post.id, ""))
                            addAll(post.items)
                            if (post.text.isNotEmpty()) {
                                add(SharingItem(post.text))
                            }
                        }
                    }
                }
            }
            return ray
        }
    }

    private fun cleanText(text: String?): String {
        // The full "&nbsp;" is replaced before the bare "&nbsp" so no stray semicolon remains:
        // "a&nbsp;b\r\n" becomes "a b" followed by two spaces.
        return if (text.isNullOrEmpty()) {
            ""
        } else text.replace("\r", " ").replace("\n", " ").replace("&nbsp;", " ")
            .replace("&nbsp", " ")
    }

    private fun buildItems(
        newsDetails: NewsDetails?,
        order: SortOrder,
        adsHandler: AdsHandler<Any>,
        preferencesFacade: PreferencesFacade
    ): List<Any?> {
        if (newsDetails == null) {
            return emptyList()
        }
        // After the leading items come a spacer, the tag group, the section marker after the last
        // TestItem and the banner section.
        val ray = ArrayList<Any?>()
        addLeadingItems(ray, newsDetails, order, preferencesFacade)
        ray.add(SpacerItem())
        addTags(newsDetails, ray)
        insertAfterLastMarker(newsDetails.title, ray)
        ray.add(BannerSection())
        // The handler inserts ads only for non-commercial news without posts. It works on the
        // finished list, including the banner section.
        if (!newsDetails.isCommercial) {
            if (newsDetails.posts.isEmpty()) {
                adsHandler.insertAds(ray)
            }
        }
        return ray
    }

    private fun assignIndexes(detailsList: List<Any?>?): List<Photo> {
        val photos = ArrayList<Photo>()
        // Photos are gathered in list order. Poll answers become new Photo objects, single photos
        // are taken as they are, double items give left then right, and an ItemsHolder adds all
        // its items.
        if (detailsList != null && detailsList.isNotEmpty()) {
            for (item in detailsList) {
                if (item is ImagesPollResult) {
                    for (pollPhoto in item.answers) {
                        val photo = Photo(
                            pollPhoto.imageUrl,
                            "",
                            "",
                            pollPhoto.imageWidth,
                            pollPhoto.imageHeight,
                            pollPhoto.position
                        )
                        photos.add(photo)
                    }
                } else if (item is Photo) {
                    photos.add(item)
                } else if (item is DoublePhotoItem) {
                    photos.addAll(listOf(item.leftPhoto, item.rightPhoto))
                } else if (item is ItemsHolder) {
                    val items = item.items
                    photos.addAll(items)
                }
            }
        }
        // Positions are rewritten from 0 in collection order, so a poll answer's own position is
        // overwritten. Photo objects already in the list are changed in place.
        var index = 0
        for (photo in photos) {
            photo.position = index
            ++index
        }
        return photos
    }

    /**
     * Builds items for recycler view
     */
    override fun create(
        newsDetailsContainer: NewsDetailsHolder,
        order: SortOrder,
        adsHandler: AdsHandler<Any>,
        preferencesFacade: PreferencesFacade
    ): DetailsResult {
        // An empty details value is treated as a caller error and throws IllegalStateException.
        if (newsDetailsContainer.details.isEmpty()) {
            throw IllegalStateException()
        }
        val details = buildItems(
            newsDetailsContainer.details,
            order, adsHandler, preferencesFacade
        )
        return DetailsResult(newsDetailsContainer.details, details, assignIndexes(details))
    }
}
