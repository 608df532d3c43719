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

typealias ScreenType = WidgetPlace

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
