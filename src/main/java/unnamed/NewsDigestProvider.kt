/*
 * Builds a news digest from a config snapshot. Each config entry's category picks a repository
 * query that yields at most one section. createDigest subscribes to all these queries at once and
 * keeps their results in config order. It then reshapes the list in a fixed sequence: it takes out
 * the widget, merges subsection tables, prepends fixed entries, lets the ads handler run, puts the
 * widget back inside items sections and places the banner. Last, it gathers photos and video
 * articles into the Digest. The only shared state is the repository, and two steps read its
 * stories with blocking calls.
 */
package unnamed

import unnamed.Maybe
import unnamed.Observable
import unnamed.Appearance.NEWS
import unnamed.Appearance.UNSPECIFIED

/**
 * Holds only the repository, so each createDigest call works on its own fresh list.
 */
class NewsDigestProvider (private val newsRepository: NewsDataRepository): DigestProvider {


    // Puts a banner at the last news or opinions section and drops the opinions section.
    private fun placeBanner(list: MutableList<DigestSection>) {
        // Ends as the last opinions section; index ends as the position of the last news or
        // opinions section, or -1 if there is none, in which case nothing changes.
        var listModel: SectionListModel? = null
        var index = -1
        for (i in list.indices) {
            val digestSection = list[i]
            if (digestSection is NewsSection || digestSection is SectionListModel) {
                index = i
            }
            if (digestSection is SectionListModel) {
                listModel = digestSection
            }
        }
        if (index != -1) {
            // Example: [Opinions, News] gives index 1, then [Opinions, Banner, News], then
            // [Banner, News] after the removal; with [News, Opinions, X] the banner ends where the
            // opinions stood.
            list.add(index, BannerSection())
            if (listModel != null) {
                list.remove(listModel)
            }
        }
    }

    private fun groupSubsections(list: MutableList<DigestSection>) {
        val toRemove: MutableList<DigestSection> = ArrayList()
        val subsectionsGroup = SubsectionsGroup()
        // Ends as the position of the last SectionTable; it is only read when at least one table
        // was found.
        var lastIndex = 0
        for (i in list.indices) {
            val section = list.get(i)
            if (section is SectionTable) {
                toRemove.add(section)
                subsectionsGroup.add(section)
                lastIndex = i
            }
        }
        if (!toRemove.isEmpty()) {
            // The group goes in before the last table, and removing the tables pulls it back: [A,
            // T1, B, T2] becomes [A, T1, B, G, T2] and then [A, B, G].
            list.add(lastIndex, subsectionsGroup)
            list.removeAll(toRemove)
        }
    }

    private fun addSubtitle(itemConfig: ItemConfig, list: ArrayList<SectionItem>) {
        if (!itemConfig.buttonText.isEmpty()) {
            list.add(SubtitleItem(itemConfig.buttonText, itemConfig.buttonLink))
        }
    }

    private fun addHeader(itemConfig: ItemConfig, list: MutableList<SectionItem>) {
        if (!itemConfig.title.isEmpty()) {
            list.add(Header(itemConfig.title))
        }
    }

    // The widget takes the place of the second article item in each items section.
    private fun insertWidget(list: List<DigestSection>, widget: WidgetsSectionItem?) {
        // blockingFirst blocks the calling thread until stories emit, and gives the empty list if
        // the stream completes without a value; with no stories the sections stay unchanged.
        val newsStats = newsRepository.getStories().blockingFirst(emptyList())
        if (null == newsStats || newsStats.isEmpty()) {
            return
        }
        for (i in list.indices) {
            val digestSection = list[i]
            if (digestSection !is ItemsSection) {
                continue
            }
            val items = digestSection.getMutableItems()
            var counter = 0
            var insertPosition: Int? = null
            for (j in items.indices) {
                val sectionItem = items[j]
                if (sectionItem !is ArticleItem) {
                    continue
                }
                // Only the first two articles move insertPosition, so it ends at the second
                // article, or at the first if there is only one. For items [Header, A1, A2, A3] it
                // becomes 2, and the widget goes in before A2 and shifts the rest down.
                if (counter <= 1) {
                    counter++
                    insertPosition = j
                }
            }
            if (null != widget && null != insertPosition) {
                // The same widget instance is added to every items section that has an article.
                items.add(insertPosition, widget)
            }
        }

    }

    private fun buildCollectionSection(
        itemConfig: ItemConfig,
        newsList: List<NewsDetails>
    ): DigestSection {
        val itemsList: MutableList<SectionItem> = ArrayList()
        for (news in newsList) {
            itemsList.add(ArticleItem(news))
        }
        val newsMap: MutableMap<Long, NewsDetails> = LinkedHashMap()
        // LinkedHashMap keeps list order; a repeated newsId keeps its first position but takes the
        // later item's value.
        newsList.map { it.newsId to it }.toMap(newsMap)

        return CollectionSection(itemsList, itemConfig.title, newsMap, itemConfig)
    }

    private fun createCollectionNews(name: String, itemConfig: ItemConfig): Maybe<DigestSection> {
        // Wrapping the config in Single.just makes the request happen on subscription; filter
        // turns the Single into a Maybe, so an empty news list gives no section at all.
        return Single.just(itemConfig)
            .flatMap {
                newsRepository.getNewsListContainer(NewsListRequest(it.path, name, UNSPECIFIED, it.limit, it.offset))

            }.filter { NewsNotEmptyCheck(it) }
            .map { buildCollectionSection(itemConfig, it.newsList) }

    }

    /**
     * Only PhotosSection and SectionsContainer entries add to the extra lists; the full section
     * list, placeholders included, is passed on as it is.
     */
    private fun buildDigest(list: List<DigestSection>, timeStamp: Long): Digest {
        val photos: MutableList<PhotoItem> = ArrayList()
        val articleList: MutableList<NewsArticle> = ArrayList()
        for (section in list) {
            if (section is PhotosSection) {
                photos.addAll(section.getPhotos())
                continue
            }
            if (section is SectionsContainer) {
                articleList.addAll(section.sectionList)
                continue
            }
        }
        return Digest(list, photos, articleList, timeStamp)
    }

    private fun buildTrendingSection(
        itemConfig: ItemConfig,
        newsList: List<NewsDetails>,
        isTrending: Boolean
    ): DigestSection {
        val itemsList: ArrayList<SectionItem> = ArrayList()
        addHeader(itemConfig, itemsList)
        // Ranks start at 1 and are given only to trending items; plain linear items carry no
        // number.
        var counter = 0
        for (news in newsList) {
            if (isTrending) {
                counter++
                itemsList.add(TrendingItem(news, counter))
            } else {
                itemsList.add(NewsItemWrapper(news))
            }
        }
        addSubtitle(itemConfig, itemsList)

        val newsMap: MutableMap<Long, NewsDetails> = LinkedHashMap()
        newsList.map { it.newsId to it }.toMap(newsMap)

        return NewsSection(itemsList, newsMap)
    }

    private fun createLinearNews(
        rubricName: String,
        itemItem: ItemConfig,
        trending: Boolean = false
    ): Maybe<DigestSection> {
        // Unlike the list and collection builders, this request is made when the method is called,
        // not when the Maybe is subscribed.
        return newsRepository.getNewsListContainer(NewsListRequest(itemItem.path, rubricName, UNSPECIFIED, itemItem.limit, itemItem.offset))
            .filter { TrendingNotEmptyCheck(it) }
            .map { buildTrendingSection(itemItem, it.newsList, trending) }
    }

    private fun buildNewsSection (
        itemConfig: ItemConfig,
        newsList: List<NewsDetails>
    ): DigestSection {
        val itemsList: ArrayList<SectionItem> = ArrayList()
        addHeader(itemConfig, itemsList)
        for (news in newsList) {
            itemsList.add(ArticleDataHolder(news))
        }
        addSubtitle(itemConfig, itemsList)


        val newsMap: MutableMap<Long, NewsDetails> = LinkedHashMap()
        newsList.map { it.newsId to it }.toMap(newsMap)
        // The match ignores case, so "Subsections" also gives a SectionTable, which
        // groupSubsections later gathers into one group.
        if (itemConfig.category.equals("subsections", true)) {
            return SectionTable(itemsList, newsMap)
        }
        return NewsListSection(itemsList, newsMap)
    }

    private fun createListNews(name: String, itemConfig: ItemConfig): Maybe<DigestSection> {
        return Single.just(itemConfig)
            .flatMap {
                newsRepository.getNewsListContainer(NewsListRequest(it.path, name, NEWS, it.limit, it.offset))
            }.filter { ListNewsNotEmptyCheck(it) }
            .map { buildNewsSection(itemConfig, it.newsList) }

    }

    private fun createOpinions(itemItem: ItemConfig): Maybe<DigestSection> {
        return newsRepository.getOpinions()
            .toMaybe()
            .flatMap { opinions ->
                val itemsList = ArrayList<SectionItem>()
                addHeader(itemItem, itemsList)
                // Opinions follow the header in the order the repository gives them.
                opinions.map { itemsList.add(it) }
                Maybe.just(SectionListModel(itemsList))
            }
    }

    private fun createPhotosOfTheDay(params: DigestParams, configItem: ItemConfig): Maybe<DigestSection> {
        return newsRepository.getRubricBundle(params.rubric, configItem.limit)
            .filter { PhotosNotEmptyCheck(it) }
            .map {
                // photos is non-null here because PhotosNotEmptyCheck rejects a null list.
                PhotosSection(it.photos!!, configItem.title)
            }
    }

    private fun createSection(configItem: ItemConfig, params: DigestParams): Maybe<DigestSection> {

        // Categories match exactly, with case; any other value gives an empty Maybe, so that
        // config entry adds no section.
        return when (configItem.category) {
            "adv" -> Maybe.just(BannerSectionItem())
            "topNews" -> createTopNews(params.rubric, configItem)
            "photosOfTheDay" -> createPhotosOfTheDay(params, configItem)
            "opinions" -> createOpinions(configItem)
            "videosOfTheDay" -> createVideosOfTheDay(params, configItem)
            "linearNews" -> createLinearNews(params.rubric, configItem)
            "trendingNews" -> createLinearNews(params.rubric, configItem, true)
            "widget" -> createWidget()
            "listNews" -> createListNews(params.rubric, configItem)
            "collectionNews" -> createCollectionNews(params.rubric, configItem)
            else -> Maybe.empty()
        }
    }

    private fun buildItemsSection(
        itemConfig: ItemConfig,
        newsList: List<NewsDetails>
    ): DigestSection {
        val itemsList: ArrayList<SectionItem> = ArrayList()
        addHeader(itemConfig, itemsList)
        var articleCount = 0
        var tileItemCount = 0
        for (news in newsList) {
            // Articles and tiles are numbered separately, and NEWS and UNSPECIFIED share the tile
            // count: [ARTICLES, NEWS, ARTICLES, UNSPECIFIED] gives ArticleItem 1, Tile 1,
            // ArticleItem 2, Tile 2.
            when (news.appearance) {
                Appearance.ARTICLES -> { articleCount++
                    itemsList.add(ArticleItem(news, articleCount))
                }
                Appearance.NEWS -> { tileItemCount++
                    itemsList.add(ArticleTileItem(news, tileItemCount))
                }
                Appearance.UNSPECIFIED -> { tileItemCount++
                    itemsList.add(ArticleTileItem(news, tileItemCount))
                }
            }
        }
        addSubtitle(itemConfig, itemsList)


        val newsMap: MutableMap<Long, NewsDetails> = LinkedHashMap()
        newsList.map { it.newsId to it }.toMap(newsMap)

        return ItemsSection(itemsList, newsMap)
    }

    private fun createTopNews(name: String, itemItem: ItemConfig): Maybe<DigestSection> {
        return Single.just(itemItem).flatMap {
            // Only a config with exactly one view type narrows the request; zero or several view
            // types ask for UNSPECIFIED.
            val appearance = if (it.viewTypes.size == 1) Appearance.fromValue(it.viewTypes[0]) else UNSPECIFIED
            newsRepository.getNewsListContainer(NewsListRequest(it.path, name, appearance, it.limit, it.offset))
                .map { container ->
                    buildItemsSection(itemItem, container.newsList)
                }
        }.filter { SectionNotEmptyCheck(it) }
    }

    private fun createVideosOfTheDay(
        params: DigestParams,
        configItem: ItemConfig
    ): Maybe<DigestSection> {
       return newsRepository.getDailyBundle(params.rubric, configItem.limit)
           .filter { VideosNotEmptyCheck(it) }
           .map {
               // videos is non-null here because VideosNotEmptyCheck passed.
               SectionsContainer(it.videos!!, configItem.title)
           }
    }

    private fun createWidget(): Maybe<DigestSection> {
        // Only the first widget status is used; the mapper may still turn it into no section.
        return newsRepository.getWidget()
            .firstElement()
            .flatMap { WidgetDetailsMapper(it) }
    }

    /**
     * Returns a copy of the last widget in the list and removes only that one. Without stats,
     * nothing is removed and null is returned.
     */
    private fun extractWidgetSection(list: MutableList<DigestSection>): WidgetsSectionItem? {
        // Without stories the widget stays in the list and null is returned, so insertWidget has
        // nothing to place.
        val newsStats = newsRepository.getStories().blockingFirst(emptyList())
        if (newsStats == null || newsStats.isEmpty()) {
            return null
        }
        // The loop overwrites both values on every match, so only the last widget in the list is
        // kept and removed.
        var index: Int? = null
        var newWidget: WidgetsSectionItem? = null
        for (i in list.indices) {
            val digestSection = list[i]
            if (digestSection !is WidgetsSectionItem) {
                continue
            }
            index = i
            // A new widget is built from the fields, so the instance inserted later is not the one
            // removed.
            newWidget = WidgetsSectionItem(digestSection.iconUrl, digestSection.title, digestSection.subtitle)
        }

        if (null != index) {
            list.removeAt(index)
        }
        return newWidget
    }

    override fun createDigest(
        configContainer: ConfigSnapshot,
        params: DigestParams,
        adsHandler: AdsHandler<DigestSection>
    ) : Single<Digest> {
        // concatMapEager subscribes to all sections at once but emits them in config order.
        // Entries whose Maybe is empty are dropped.
        return Observable.fromIterable(configContainer.configList)
            .concatMapEager { createSection(it, params).toObservable() }
            .toList().map { list ->
                val widget = extractWidgetSection(list)
                // Runs before the fixed entries are prepended, on the config sections only, after
                // the widget has been taken out.
                groupSubsections(list)
                list.add(0, AdsPlaceholder())
                list.add(1, DateSection(emptyList()))
                // Adding at 0 after the two earlier inserts gives Greeting, AdsPlaceholder,
                // DateSection, then the config sections.
                list.add(0, GreetingItem("","","",""))
                adsHandler.placeAds(list)
                // The widget goes inside the items sections after the ads handler has run; it is
                // no longer a top-level section.
                insertWidget(list, widget)
                placeBanner(list)
                buildDigest(list, configContainer.configTimeStamp)
            }
    }
}
