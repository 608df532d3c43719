package unnamed

/** The shape of a news row's picture. */
enum class ImageShape {
    RECTANGLE, CIRCLE
}

typealias ShapeType = ImageShape

/** Where the auto.ru block is shown; its value fills the offers' "##place##" link parameter. */
enum class WidgetPlace(val placeValue: String) {
    DIGEST("digest"), DETAILS("article")
}

typealias AutoSectionMode = WidgetPlace

/** The app's build and ads settings, as the list adapters name them. */
typealias CoreComponent = AppConfig

/** A news picture as the rows name it. */
typealias PreviewImage = Photo

/** A section's link row ("more" button) as the link delegate names it. */
typealias LinkItem = SubtitleItem

/** A news row of a list section as the column delegate names it. */
typealias ColumnNewsItem = ArticleDataHolder

/** An article tile of the top news as the small article delegate names it. */
typealias SmallArticleItem = ArticleTileItem

/** A plain news row with the position its click reports. */
class PlainNewsItem(val news: NewsDetails, val clickPosition: Int) : SectionItem

/** A titled carousel of news as the subsection delegate names it. */
typealias HorizontalSectionItem = CollectionSection

/** The subsections shown side by side as the subsection delegate names them. */
typealias ListSection = SubsectionsGroup

/** The subsections' tables, each a card of the row. */
val SubsectionsGroup.items: List<SectionItem> get() = items()

/** A story of the digest's stories row. */
typealias StoriesItem = NewsStat

/** A story's title as its cover shows it. */
val NewsStat.text: String get() = title

/** Where a row of the tablet digest sits: the left column, or the main flow (full, centred, or its left/right half). */
enum class DigestLayoutType {
    CENTRAL, LEFT, RIGHT_LEFT, RIGHT_RIGHT, RIGHT_CENTRAL
}
