package unnamed

/** A section of the digest screen: the rows it shows ([items]) and the news among them by id ([news]). */
interface DigestSection {
    fun items(): List<SectionItem> = emptyList()

    fun news(): Map<Long, NewsDetails> = emptyMap()
}

/** A row inside a digest section. */
typealias SectionItem = ListItem

/** The top news: article rows and tiles. Its items list takes the widget. */
class ItemsSection(private val items: MutableList<SectionItem>, private val news: Map<Long, NewsDetails>) : DigestSection {
    override fun items(): List<SectionItem> = items

    override fun news(): Map<Long, NewsDetails> = news

    fun getMutableItems(): MutableList<SectionItem> = items
}

/** Linear or trending news. */
class NewsSection(val items: List<SectionItem>, val news: Map<Long, NewsDetails>) : DigestSection {
    override fun items(): List<SectionItem> = items

    override fun news(): Map<Long, NewsDetails> = news
}

/** A list of news. */
class NewsListSection(val items: List<SectionItem>, val news: Map<Long, NewsDetails>) : DigestSection {
    override fun items(): List<SectionItem> = items

    override fun news(): Map<Long, NewsDetails> = news
}

/** A collection of news under a [title], with the config entry it was built from. */
class CollectionSection(
    val items: List<SectionItem>,
    val title: String,
    val news: Map<Long, NewsDetails>,
    val config: ItemConfig
) : DigestSection {
    override fun items(): List<SectionItem> = items

    override fun news(): Map<Long, NewsDetails> = news
}

/** The photos of the day. */
class PhotosSection(private val photos: List<PhotoItem>, val title: String) : DigestSection {
    override fun items(): List<SectionItem> = photos

    fun getPhotos(): List<PhotoItem> = photos
}

/** The tables of the subsections, shown as one group. */
class SubsectionsGroup : DigestSection, SectionItem {
    private val groups = ArrayList<SectionTable>()

    fun add(table: SectionTable) {
        groups.add(table)
    }

    fun groups(): List<SectionTable> = groups

    override fun items(): List<SectionItem> = groups

    override fun news(): Map<Long, NewsDetails> = groups.fold(LinkedHashMap()) { map, table -> map.apply { putAll(table.news()) } }
}

/** The header widgets' section: an icon, a title and a subtitle. */
class WidgetsSectionItem(val iconUrl: String?, val title: String?, val subtitle: String?) : DigestSection, SectionItem

/** The banner block of the digest. */
class BannerSection : DigestSection

/** An ad place that the config orders. */
class BannerSectionItem : DigestSection, SectionItem

/** The place of the feed ads at the top of the digest. */
class AdsPlaceholder : DigestSection

/** The hot news banner at the head of the digest. */
class GreetingItem(val type: String, val text: String, val url: String, val absoluteUrl: String) : DigestSection

/** A section's title row. */
class Header(val title: String, val color: String? = null) : SectionItem

/** A section's link row at its foot. */
class SubtitleItem(val text: String, val sectionLink: String) : SectionItem

/** An article row; [position] counts the articles of the section from 1. */
class ArticleItem(val news: NewsDetails, val position: Int = 0) : SectionItem

/** An article tile; [position] counts the tiles of the section from 1. */
class ArticleTileItem(val news: NewsDetails, val position: Int) : SectionItem

/** A trending article with its rank from 1. */
class TrendingItem(val news: NewsDetails, val position: Int) : ListNewsItem {
    override val newsDetails: NewsDetails get() = news
}

/** A news row. */
class NewsItemWrapper(val news: NewsDetails) : ListNewsItem {
    override val newsDetails: NewsDetails get() = news
}

/** A built digest: its sections, the photos and videos of the day, and the config's time. */
class Digest(
    private val sections: List<DigestSection>,
    val photos: List<PhotoItem>,
    val articles: List<NewsArticle>,
    val timeStamp: Long
) {
    fun sections(): List<DigestSection> = sections
}
