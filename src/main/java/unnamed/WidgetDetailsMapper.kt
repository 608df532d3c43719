package unnamed

import unnamed.Maybe
import unnamed.MaybeSource

internal object WidgetDetailsMapper : Function1<NewsStatus, MaybeSource<out DigestSection>> {
    override fun invoke(widgetDetails: NewsStatus): MaybeSource<out DigestSection> {
        // A widget needs the weather's city or icon. The temperature alone yields no widget section.
        val weather = widgetDetails.weather
        if (null == weather?.city && null == weather?.icon) {
            return Maybe.empty()
        }
        val widget = WidgetsSectionItem(weather?.icon, weather?.city, weather?.temperature?.toString())
        return Maybe.just(widget)
    }
}
