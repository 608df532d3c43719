/*
 * Renders the 4x2 widget: current weather, an optional details block and six forecast slots, whose
 * view ids it hands to BaseWeatherWidget in display order. Binding mirrors the 4x1 details widget
 * and adds setRemoteViewForecast. The preview width reuses the 4x1 dimension, while the height
 * uses its own 4x2 dimension.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider4x2

/**
 * The 4x2 widget: the current weather with the feels-like temperature, wind and pressure above six day-part
 * forecasts. Narrower than 250 dp it drops the details and the last three forecasts.
 */
class Widget4x2Renderer(widgetId: Int) : BaseWeatherWidget(
    widgetId,
    listOf(
        R.id.forecastFirst,
        R.id.forecastSecond,
        R.id.forecastThird,
        R.id.forecastFourth,
        R.id.forecastFifth,
        R.id.forecastSixth
    )
) {

    override val layoutId: Int = R.layout.weather_widget_4x2

    override fun getPreviewWidth(context: Context): Int = fitToScreen(context, R.dimen.widget_4x1_preview_width)

    override fun getPreviewHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.widget_4x2_preview_height)

    override fun bindViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, viewGroup: ViewGroup) {
        bindPreview(widgetData, widgetConfig, viewGroup)
        (widgetData as? InfoWidgetData)?.let { bindPreviewInfoBlock(widgetConfig, it, viewGroup) }
    }

    /**
     * BasicWeatherData is a WeatherForecast but not InfoWidgetData, so for it the details block is
     * skipped while the forecast slots are still set.
     */
    override fun bindRemoteViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        applyBackgroundAlpha(widgetConfig, remoteViews, context)
        setRemoteViewCurrentTemperature(widgetData, widgetConfig, remoteViews, context)
        setRemoteViewTitle(widgetData, widgetConfig, remoteViews, context)
        setUpdateClickIntent(widgetConfig, remoteViews, WeatherWidgetProvider4x2::class.java, context)
        setRemoteViewIcons(widgetData, widgetConfig, remoteViews, context)
        (widgetData as? InfoWidgetData)?.let { setRemoteViewInfoBlock(widgetConfig, it, remoteViews, context) }
        setRemoteViewForecast(widgetData, widgetConfig, remoteViews, context)
        setOpenAppClickIntent(widgetConfig, remoteViews, context)
    }

    /**
     * At 249 the details block and the fourth to sixth slots become GONE, leaving three forecasts.
     * At 250 or more all six slots and the details show. The first three slots are never hidden
     * here, and scale is ignored.
     */
    override fun applyVisibilityForSize(scale: Double, size: Int, remoteViews: RemoteViews, context: Context) {
        val isWide = size >= SIZE_WIDE
        remoteViews.setViewVisibility(R.id.weatherInfoBlock, if (isWide) View.VISIBLE else View.GONE)
        listOf(R.id.forecastFourth, R.id.forecastFifth, R.id.forecastSixth).forEach {
            remoteViews.setViewVisibility(it, if (isWide) View.VISIBLE else View.GONE)
        }
    }

    private companion object {
        const val SIZE_WIDE = 250
    }
}
