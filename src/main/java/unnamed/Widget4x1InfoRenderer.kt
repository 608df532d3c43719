/*
 * Renders the 4x1 details widget as a preview and as RemoteViews with the shared BaseWeatherWidget
 * binders and no forecast slots. The details block is bound only when the data also implements
 * InfoWidgetData, such as ExtendedWeatherData.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider4x1Info

/**
 * The 4x1 details widget: the current weather and, from 250 dp wide, the feels-like temperature, wind and
 * pressure.
 */
class Widget4x1InfoRenderer(widgetId: Int) : BaseWeatherWidget(widgetId, emptyList()) {

    override val layoutId: Int = R.layout.weather_widget_4x1_info

    override fun getPreviewWidth(context: Context): Int = fitToScreen(context, R.dimen.widget_4x1_preview_width)

    /**
     * Uses the same preview height dimension as the 2x1 widget.
     */
    override fun getPreviewHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.widget_preview_height)

    /**
     * Plain WeatherForecast data or BasicWeatherData fails the cast, so only the common preview is
     * bound.
     */
    override fun bindViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, viewGroup: ViewGroup) {
        bindPreview(widgetData, widgetConfig, viewGroup)
        (widgetData as? InfoWidgetData)?.let { bindPreviewInfoBlock(widgetConfig, it, viewGroup) }
    }

    override fun bindRemoteViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        applyBackgroundAlpha(widgetConfig, remoteViews, context)
        setRemoteViewCurrentTemperature(widgetData, widgetConfig, remoteViews, context)
        setRemoteViewTitle(widgetData, widgetConfig, remoteViews, context)
        setUpdateClickIntent(widgetConfig, remoteViews, WeatherWidgetProvider4x1Info::class.java, context)
        setRemoteViewIcons(widgetData, widgetConfig, remoteViews, context)
        (widgetData as? InfoWidgetData)?.let { setRemoteViewInfoBlock(widgetConfig, it, remoteViews, context) }
        setOpenAppClickIntent(widgetConfig, remoteViews, context)
    }

    /**
     * Only the details block depends on size. For example, 249 hides it and 250 shows it. scale is
     * ignored.
     */
    override fun applyVisibilityForSize(scale: Double, size: Int, remoteViews: RemoteViews, context: Context) {
        remoteViews.setViewVisibility(R.id.weatherInfoBlock, if (size >= SIZE_INFO) View.VISIBLE else View.GONE)
    }

    private companion object {
        const val SIZE_INFO = 250
    }
}
