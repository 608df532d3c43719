/*
 * Renders the 2x1 weather widget both as a live preview inside a ViewGroup and as RemoteViews for
 * the home screen, using BaseWeatherWidget's shared binders. It declares no forecast slot ids. The
 * widget's size alone decides whether the full or the compact set of views is visible.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider2x1

/**
 * The 2x1 widget: the current temperature with the morning and evening ones, the weather icon and the title.
 * Narrower than 110 dp it shows only the small temperature and icon.
 */
class Widget2x1Renderer(widgetId: Int) : BaseWeatherWidget(widgetId, emptyList()) {

    override val layoutId: Int = R.layout.weather_widget_2x1

    override fun getPreviewWidth(context: Context): Int = fitToScreen(context, R.dimen.widget_2x1_preview_width)

    override fun getPreviewHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.widget_preview_height)

    override fun bindViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, viewGroup: ViewGroup) =
        bindPreview(widgetData, widgetConfig, viewGroup)

    /**
     * Background alpha, temperature, title, update click, icons and open-app click are each set by
     * their own base binder. The update click is given WeatherWidgetProvider2x1, this size's own
     * provider class.
     */
    override fun bindRemoteViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        applyBackgroundAlpha(widgetConfig, remoteViews, context)
        setRemoteViewCurrentTemperature(widgetData, widgetConfig, remoteViews, context)
        setRemoteViewTitle(widgetData, widgetConfig, remoteViews, context)
        setUpdateClickIntent(widgetConfig, remoteViews, WeatherWidgetProvider2x1::class.java, context)
        setRemoteViewIcons(widgetData, widgetConfig, remoteViews, context)
        setOpenAppClickIntent(widgetConfig, remoteViews, context)
    }

    /**
     * scale is not used here; only size picks the layout. At size 109 the horizontal block and the
     * title are GONE while the small temperature and icon are VISIBLE. At 110 the reverse holds.
     */
    override fun applyVisibilityForSize(scale: Double, size: Int, remoteViews: RemoteViews, context: Context) {
        val isCompact = size < SIZE_FULL
        remoteViews.setViewVisibility(R.id.horizontalCurrentBlock, if (isCompact) View.GONE else View.VISIBLE)
        remoteViews.setViewVisibility(R.id.title, if (isCompact) View.GONE else View.VISIBLE)
        remoteViews.setViewVisibility(R.id.smallCurrentTemperature, if (isCompact) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.smallIcon, if (isCompact) View.VISIBLE else View.GONE)
    }

    private companion object {
        const val SIZE_FULL = 110
    }
}
