package unnamed

import androidx.annotation.StringRes
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView

// Rows of the article list (NewsDetailsAdapter) besides the article's own blocks (the Detail items): what the list
// shows around the body, and the rows its delegates draw.

/** The header's labels as the header row shows them. */
val NewsInfo.themeLabels: List<FormatLabel> get() = themes.map { FormatLabel(it) }
val NewsInfo.rubricLabels: List<FormatLabel> get() = rubrics.map { FormatLabel(it) }
val NewsInfo.formatLabels: List<FormatLabel> get() = formats.map { FormatLabel(it) }

/** A label of a theme, rubric or format: the id the app opens it by and the text it shows. */
data class FormatLabel(val id: Long, val name: String) {
    constructor(format: ContentFormat) : this(format.id.toLong(), format.contentFormat)
}

/** The title row of the popular comments block. */
class TitleItem {
    override fun equals(other: Any?): Boolean = other is TitleItem
    override fun hashCode(): Int = 3
}

/** A section's title inside the article list (a sticky header). */
data class HeaderItem(val title: String)

/** The whole list as one state row: loading, or an error with its texts, icon and retry button. */
class ErrorStateItem(val model: ErrorStateModel)

class ErrorStateModel(
    @StringRes val description: Int = 0,
    @StringRes val title: Int = 0,
    val icon: Int = 0,
    val buttonClickListener: EmptyStateView.ButtonClickListener? = null,
    val isLoading: Boolean = false
)

/** The place of a banner ad inside the article. */
data class BannerItem(val id: Int = 0)

/** A button row: its text and what it does. */
class ButtonItem(val text: String, val onClick: () -> Unit)

/** An empty row: nothing to show in place of a block. */
class EmptyItem {
    override fun equals(other: Any?): Boolean = other is EmptyItem
    override fun hashCode(): Int = 4
}

/** The progress row at the foot of a list that is still loading (comments). */
class LoaderItem {
    override fun equals(other: Any?): Boolean = other is LoaderItem
    override fun hashCode(): Int = 5
}

/** The share row at the end of an article: its link to share. */
data class ShareItem(val url: String, val title: String = "")

/** The article's tags shown as chips. */
data class ReactionsItem(val tags: List<String>)

/** A tinted attention box: its text. */
typealias AttentionItem = InsetItem

/** The app rating prompt inside an article. */
class AppRateItem {
    override fun equals(other: Any?): Boolean = other is AppRateItem
    override fun hashCode(): Int = 6
}

/** A linked article row: its id and title. */
data class RelatedNewsItem(val id: Long, val title: String)

/** A gallery row by its id and photos. */
data class GalleryItem(val id: String, val photos: List<Photo>)

/** Rows the article list names by other names. */
typealias ListItemHeader = HeaderItem
typealias DetailsPhotoItem = Photo
typealias SeparatorItem = DividerItem
typealias ListDividerItem = SourceFooter
typealias MarkerItem = SectionMarker
typealias AdItem = BannerItem
typealias ContentBlockItem = CustomWidgetItem
