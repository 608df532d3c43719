package unnamed

/**
 * How the digest's sections become the rows of its list on a form factor: the sections that show as one row
 * (blocks, carousels, widgets) stay one row, the others give a row per item; on tablets each row gets side padding
 * so that the column stays readable.
 */
enum class LayoutStrategy(private val sidePaddingDp: Int) {
    PHONE(0), TABLET_PORT(48), TABLET_LAND(120), DEFAULT(0);

    fun layoutSection(section: DigestSection): List<Any> {
        val layout = LayoutNewsItem.RowLayout(sidePaddingDp)
        val rows: List<Any> = when (section) {
            is NewsSection, is NewsListSection, is SectionListModel, is SectionTable -> section.items()
            else -> listOf(section)
        }
        // Without side padding (phones) the rows go bare; with it each carries its layout.
        return if (sidePaddingDp == 0) rows else rows.map { LayoutNewsItem(it, layout) }
    }
}

/** The form factor the digest is loaded for. */
enum class DigestType(val deviceType: DeviceType) {
    PHONE(DeviceType.Phone), TABLET_PORT(DeviceType.Pad), TABLET_LAND(DeviceType.Pad), UNKNOWN(DeviceType.Phone)
}

typealias LayoutType = DigestType

/** The order of the digest's sections on a screen size: the server config's order on each. */
enum class ScreenLayout {
    PHONE, TABLET, TABLET_LARGE, DEFAULT;

    fun arrange(sections: List<DigestSection>): List<DigestSection> = ArrayList(sections)
}
