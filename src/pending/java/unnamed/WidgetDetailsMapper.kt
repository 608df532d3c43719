package unnamed

import unnamed.Maybe
import unnamed.MaybeSource

internal object WidgetDetailsMapper : Function1<NewsStatus, MaybeSource<out DigestSection>> {
    override fun invoke(widgetDetails: NewsStatus): MaybeSource<out DigestSection> {
        // A widget needs a title or an icon URL. A subtitle alone yields no widget section.
        if (null == widgetDetails.title && null == widgetDetails.iconUrl) {
            return Maybe.empty()
        }
        val widget = Screen(widgetDetails.iconUrl, widgetDetails.title, widgetDetails.subtitle)
        return Maybe.just(widget)
    }
}
