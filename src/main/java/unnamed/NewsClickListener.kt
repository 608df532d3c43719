/*
 * Callback contract for clicks in the news lists. Implementers receive ids, URLs or views and
 * decide where to go; onThemeClicked is overloaded for a theme object or for country and id.
 */
package unnamed

import android.view.View
import android.widget.ImageView

interface NewsClickListener {
    fun onRubricClicked(countryId: Long, rubricId: String)

    fun onThemeClicked(theme: ThemeItem)

    fun onThemeClicked(countryId: Long, id: String)

    fun onTrafficWidgetClicked(url: String)

    fun onExchangeWidgetClicked()

    fun onWeatherWidgetClicked()

    fun onListItemClicked(newsId: Long)

    fun onCommentsIconClicked(newsId: Long)

    fun onPhotoItemClicked(countryId: Int, photoId: String, iv: View)

    fun onVideoItemClicked(videoId: Int)

    /**
     * title has a Kotlin default value, so Java callers must pass both arguments.
     */
    fun onSectionLinkClicked(section: String, title: String = "")

    fun onStoriesClicked(position: Int, iv: ImageView, title: String, image: String)
}
