package unnamed

/**
 * The rows the article's mapper builds besides the body's own blocks.
 */

/** The article's header: title, counts, date, subheader and its format, rubric and theme labels. */
class NewsInfo(
    val title: String,
    val commentsCount: Long,
    val viewsCount: Long,
    val publishAt: String,
    val subheader: String,
    val formats: List<ContentFormat>,
    val rubrics: List<ContentFormat>,
    val themes: List<ContentFormat>
) : Detail {
    val subHeader: String get() = subheader

    val publishDate: String get() = publishAt
}

typealias DetailsHeaderItem = NewsInfo

/** A divider line: before the advertising notice ([isBaa]) or the contraindications notice. */
class DividerItem(val isBaa: Boolean, val isContraindications: Boolean = false) : Detail

/** A plain line of text (the sources and authors). */
class TextItem(val text: String) : Detail

/** Marks the end of the article's test: its result is shown here. */
class SectionMarker(val title: String) : Detail

/** The header of a source card with its link. */
class SourceItem(val name: String, val url: String) : Detail

/** The line that closes the source cards. */
class SourceFooter : Detail

/** A lead paragraph shown as a paragraph row. */
class ParagraphRow(val text: String) : Detail

/** Shares a live post's link. */
class SharingItem(val url: String) : Detail

/** Space below the article's body. */
class SpacerItem

/** The article's related links under a title. */
class TagGroup(val title: String, val links: List<Link>)

/** The article's votes, the reader's own vote and when the article was updated. */
class NewsSource(val votes: List<Vote>, val userVote: String, val updateTimeStamp: Long) {
    companion object {
        private const val TIME_TO_LIVE_MILLIS = 5 * 60 * 1000L

        fun empty() = NewsSource(emptyList(), "", 0L)

        /** Votes of an article updated longer ago than [TIME_TO_LIVE_MILLIS] are read again. */
        fun isOutdated(updateTimeStamp: Long) = System.currentTimeMillis() - updateTimeStamp > TIME_TO_LIVE_MILLIS
    }
}

typealias VotesContainer = NewsSource

/** The article's footer: authors, views, the commercial label, tags and the votes. */
class FooterItem(
    val info: String,
    val viewsCount: Long,
    val commercialLabel: Badge?,
    val tags: List<String>,
    val source: NewsSource
) : Detail
