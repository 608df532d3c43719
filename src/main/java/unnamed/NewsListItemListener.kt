package unnamed

/**
 * Taps on a row of a news list: the row, its comments counter, its rubric and theme labels (by id and title).
 */
interface NewsListItemListener {
    fun onNewsItemClicked(newsId: Long, position: Int)

    fun onCommentsIconClicked(newsId: Long)

    fun onRubricClicked(rubricId: Long, title: String)

    fun onThemeClicked(themeId: Long, title: String)
}
