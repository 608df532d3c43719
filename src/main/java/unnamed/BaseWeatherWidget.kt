/*
 * Adapts the generic WeatherWidgetRenderer calls to a forecast-based widget. The renderer's data
 * is turned into a WeatherForecast and handed to the subclass's bindViews or bindRemoteViews. Its
 * layout and size queries are answered with the subclass's layoutId and preview size. Subclasses
 * draw with the protected helpers, which inflate a layout for each forecast slot, draw it into a
 * bitmap and put the bitmaps, in forecastIds order, into the preview's image views or into
 * RemoteViews. The preview and home-screen paths share renderForecastBitmaps, so both show the
 * same forecast titles, icons and colours.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.math.min
import ru.fenroria.news.lib.weather.R

/**
 * A weather widget drawn from a WeatherForecast: its layout and preview size, the preview's views (bindViews),
 * the home-screen views (bindRemoteViews) and which parts show at the size the launcher gives
 * (applyVisibilityForSize). forecastIds are the image views of its forecast slots, left to right.
 */
abstract class BaseWeatherWidget(
    widgetId: Int,
    protected val forecastIds: List<Int>
) : WeatherWidgetRenderer(widgetId) {

    abstract val layoutId: Int

    abstract fun getPreviewWidth(context: Context): Int

    abstract fun getPreviewHeight(context: Context): Int

    abstract fun bindViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, viewGroup: ViewGroup)

    abstract fun bindRemoteViews(widgetData: WeatherForecast, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context)

    /** scale is 0.5 + width / height of the widget, size its width, both in dp. */
    abstract fun applyVisibilityForSize(scale: Double, size: Int, remoteViews: RemoteViews, context: Context)

    override fun getLayoutResId(): Int = layoutId

    /**
     * The renderer's width and height queries are answered with the preview size, so both report
     * the same dimensions.
     */
    override fun getWidgetWidth(context: Context): Int = getPreviewWidth(context)

    override fun getWidgetHeight(context: Context): Int = getPreviewHeight(context)

    /**
     * asForecast turns the generic data into the WeatherForecast that the subclass binds; the
     * home-screen path below does the same.
     */
    override fun renderPreview(widgetData: WidgetData, widgetConfig: WidgetConfig, viewGroup: ViewGroup) =
        bindViews(widgetData.asForecast(), widgetConfig, viewGroup)

    override fun updateRemoteViews(widgetData: WidgetData, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) =
        bindRemoteViews(widgetData.asForecast(), widgetConfig, remoteViews, context)

    /**
     * The renderer's two values are passed on unchanged as the scale and size of
     * applyVisibilityForSize.
     */
    override fun setRemoteViewTemperature(temperature: Double, viewId: Int, remoteViews: RemoteViews, context: Context) =
        applyVisibilityForSize(temperature, viewId, remoteViews, context)

    /** At most the screen's width less a standard margin on each side. */
    protected fun fitToScreen(context: Context, widthRes: Int): Int =
        min(
            DateUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.standard_margin) * 2,
            context.resources.getDimensionPixelSize(widthRes)
        )

    /** One bitmap per forecast slot, as many as there are slots and forecasts. */
    @SuppressLint("InflateParams")
    protected fun renderForecastBitmaps(widgetConfig: WidgetConfig, widgetData: WeatherForecast, context: Context): List<Bitmap> {
        // The icon set is built once per call and shared by every slot.
        val icons = createIconSet(widgetConfig)
        // take caps the list at the slot count. With 4 slots and 6 forecasts only the first 4 are
        // drawn; with 2 forecasts only 2 bitmaps come back.
        return widgetData.forecasts.take(forecastIds.size).map { forecast ->
            val view = LayoutInflater.from(context).inflate(R.layout.view_widget_forecast, null, false)
            view.findViewById<TextView>(R.id.forecastTitle).apply {
                // Known day-part names are replaced with localized titles; any other title is
                // shown as it came.
                text = dayPartTitle(forecast.title, context)
                setTextColor(ContextCompat.getColor(context, getInfoTextColorRes(widgetConfig)))
            }
            view.findViewById<ImageView>(R.id.forecastIcon).apply {
                setImageResource(WeatherIconUtils.getWeatherIcon(forecast.icon, icons))
                // Only flat icons on the light theme are tinted.
                if (widgetConfig.isFlatIcons && widgetConfig.isLightTheme) tintImage(this, widgetConfig)
            }
            view.findViewById<TextView>(R.id.forecastTemperature).apply {
                text = TemperatureFormatter.formatTemperature(forecast.temperature.toString())
                setTextColor(ContextCompat.getColor(context, getTextColorRes(widgetConfig)))
            }
            // The view was inflated without a parent, so drawToBitmap has to measure and lay it
            // out before capturing it.
            drawToBitmap(view)
        }
    }

    protected fun setRemoteViewForecast(widgetData: WeatherForecast, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        // Bitmap i goes to forecastIds[i]; since renderForecastBitmaps never returns more bitmaps
        // than there are slots, the index stays in range, and slots beyond the forecasts are left
        // as they were.
        renderForecastBitmaps(widgetConfig, widgetData, context).forEachIndexed { index, bitmap ->
            remoteViews.setImageViewBitmap(forecastIds[index], bitmap)
        }
    }

    /** The preview's views, drawn as the home-screen widget is: background, temperature, icon, title, update icon. */
    protected fun bindPreview(widgetData: WeatherForecast, widgetConfig: WidgetConfig, viewGroup: ViewGroup) {
        val context = viewGroup.context
        viewGroup.findViewById<View>(R.id.widgetContainer).apply {
            setBackgroundColor(ContextCompat.getColor(context, getBackgroundColorRes(widgetConfig)))
            // Transparency is taken from full opacity: a transparency of 55 gives alpha 200, and 0
            // gives an opaque background.
            background.alpha = 255 - widgetConfig.transparency
        }
        // The current temperature is shown as a bitmap from renderCurrentTemperatureBitmap, not as
        // text.
        viewGroup.findViewById<ImageView>(R.id.currentTemperature)
            .setImageBitmap(renderCurrentTemperatureBitmap(widgetConfig, widgetData, context))
        viewGroup.findViewById<ImageView>(R.id.icon).apply {
            setImageResource(WeatherIconUtils.getWeatherIcon(widgetData.icon, createIconSet(widgetConfig)))
            // The filter is cleared in the other case because the same view may be bound again,
            // and a dark tint from an earlier bind would otherwise remain.
            if (widgetConfig.isFlatIcons && widgetConfig.isLightTheme) {
                setColorFilter(ContextCompat.getColor(context, R.color.widget_text_color_dark), PorterDuff.Mode.SRC_IN)
            } else {
                colorFilter = null
            }
        }
        // The safe call lets layouts without a title view skip this step; the other lookups expect
        // their views to exist.
        viewGroup.findViewById<TextView>(R.id.title)?.apply {
            setTextColor(ContextCompat.getColor(context, getTextColorRes(widgetConfig)))
            text = buildTitle(widgetConfig, widgetData, context)
        }
        viewGroup.findViewById<ImageView>(R.id.updateIcon).apply {
            // The dark update icon is recoloured with the config's accent colour.
            setImageResource(R.drawable.ic_update_dark)
            setColorFilter(ContextCompat.getColor(context, getAccentColorRes(widgetConfig)), PorterDuff.Mode.SRC_IN)
        }
        // zip stops at the shorter list, so slots without a forecast keep whatever image they had.
        forecastIds.zip(renderForecastBitmaps(widgetConfig, widgetData, context)).forEach { (id, bitmap) ->
            viewGroup.findViewById<ImageView>(id).setImageBitmap(bitmap)
        }
    }

    /** The same block as setRemoteViewInfoBlock draws, shown in the preview. */
    protected fun bindPreviewInfoBlock(widgetConfig: WidgetConfig, infoWidgetData: InfoWidgetData, viewGroup: ViewGroup) {
        // The info block is drawn into one bitmap rather than bound view by view.
        viewGroup.findViewById<ImageView>(R.id.weatherInfoBlock)
            .setImageBitmap(renderInfoBlockBitmap(widgetConfig, infoWidgetData, viewGroup.context))
    }

    /**
     * Titles are matched against the DayPart values' toString; NOON maps to the day string.
     */
    private fun dayPartTitle(title: String, context: Context): String =
        when (title) {
            DayPart.NIGHT.toString() -> context.getString(R.string.night)
            DayPart.MORNING.toString() -> context.getString(R.string.morning)
            DayPart.NOON.toString() -> context.getString(R.string.day)
            DayPart.EVENING.toString() -> context.getString(R.string.evening)
            else -> title
        }

    private fun drawToBitmap(view: View): Bitmap {
        // UNSPECIFIED lets the view take its natural size, which layout then applies from the
        // origin.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // With the cache enabled, reading drawingCache builds a bitmap of the laid-out view, and
        // that bitmap is what the slot receives.
        view.isDrawingCacheEnabled = true
        return view.drawingCache
    }
}
