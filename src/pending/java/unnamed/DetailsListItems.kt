package unnamed

import androidx.annotation.StringRes
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView

// Rows of the article list (NewsDetailsAdapter) besides the article's own blocks (the Detail items): what the list
// shows around the body, and the rows its delegates draw.

/** The article's head: title, lead, publish date, counters and its theme, rubric and format labels. */
class DetailsHeaderItem(
    val title: String,
    val commentsCount: Long,
    val viewsCount: Long,
    val publishAt: String,
    val subheader: String,
    val formats: List<ContentFormat>,
    val rubrics: List<ContentFormat>,
    val themes: List<ContentFormat>
) {
    val subHeader: String get() = subheader
    val publishDate: String get() = publishAt
    val themeLabels: List<FormatLabel> get() = themes.map { FormatLabel(it) }
    val rubricLabels: List<FormatLabel> get() = rubrics.map { FormatLabel(it) }
    val formatLabels: List<FormatLabel> get() = formats.map { FormatLabel(it) }

    override fun equals(other: Any?): Boolean = other is DetailsHeaderItem && title == other.title &&
            commentsCount == other.commentsCount && publishAt == other.publishAt && subheader == other.subheader &&
            formats == other.formats && rubrics == other.rubrics && themes == other.themes

    override fun hashCode(): Int = title.hashCode() * 31 + publishAt.hashCode()
}

/** A label of a theme, rubric or format: the id the app opens it by and the text it shows. */
data class FormatLabel(val id: Long, val name: String) {
    constructor(format: ContentFormat) : this(format.id.toLong(), format.contentFormat)
}

/** A plain text row (the article's source and authors). */
data class TextItem(val text: String)

/** A line across the article; for dietary supplements or contraindications it carries the warning text. */
data class DividerItem(val isBaa: Boolean = false, val isContraindications: Boolean = false)

/** Empty room at the end of the article body. */
class SpacerItem {
    override fun equals(other: Any?): Boolean = other is SpacerItem
    override fun hashCode(): Int = 1
}

/** The source a card block comes from: its name and link. */
data class SourceItem(val name: String, val url: String)

/** The line closing the card blocks. */
class SourceFooter {
    override fun equals(other: Any?): Boolean = other is SourceFooter
    override fun hashCode(): Int = 2
}

/** The place of a test's result: after its last question, titled with the article's title. */
data class SectionMarker(val title: String)

/** A lead paragraph shown in the paragraph style. */
data class ParagraphRow(val text: String)

/** A block of linked articles under a title (an empty title shows the default one). */
data class TagGroup(val title: String, val links: List<Link>)

/** The share button under a broadcast post, sharing the post's link. */
data class SharingItem(val url: String)

/** The votes of an article (the reactions under it), the reader's own vote and the time of the last update. */
class NewsSource(val votes: List<Vote>, val userVote: String, val updateTimeStamp: Long)

/** The article's foot: its authors, views, commercial label, tags and reactions. */
class FooterItem(
    val info: String,
    val viewsCount: Long,
    val commercialLabel: Badge?,
    val tags: List<String>,
    val source: NewsSource
) {
    override fun equals(other: Any?): Boolean = other is FooterItem && info == other.info &&
            viewsCount == other.viewsCount && tags == other.tags && source.userVote == other.source.userVote &&
            source.votes.map { it.name to it.count } == other.source.votes.map { it.name to it.count }

    override fun hashCode(): Int = info.hashCode()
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
