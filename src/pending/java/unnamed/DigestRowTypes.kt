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
