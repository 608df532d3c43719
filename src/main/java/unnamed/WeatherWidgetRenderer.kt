/*
 * Fills the RemoteViews of a home-screen weather widget whose id the instance holds. Temperature
 * text and the info block are inflated from layouts off-screen, measured without bounds, laid out
 * at their natural size and captured as bitmaps, which are then placed into ImageViews by id.
 * Colors and icon sets come from the isLightTheme and isFlatIcons flags of WidgetConfig through
 * small selector methods, and click handlers carry a data Uri built from widgetId. Subclasses
 * supply the layout, preview size and the abstract update and preview methods, which can combine
 * the protected set helpers.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import java.util.Locale
import ru.fenroria.news.lib.weather.R

/**
 * widgetId is fixed for the instance and goes into every click Intent as its data Uri and, for
 * updates, also as the widget_id extra.
 */
abstract class WeatherWidgetRenderer(private val widgetId: Int) {

    @SuppressLint("InflateParams")
    protected fun renderCurrentTemperatureBitmap(widgetConfig: WidgetConfig, widgetData: WidgetData, context: Context): Bitmap {
        // Inflating with a null parent drops the root layout params from the XML, which the
        // InflateParams suppression acknowledges; the measure call below sizes the view instead.
        val temperatureView =
                LayoutInflater.from(context).inflate(R.layout.view_widget_current_temperature, null, false)

        val weatherTemperature: TextView = temperatureView.findViewById(R.id.temperature)
        val subWeatherTemperature: TextView = temperatureView.findViewById(R.id.subTemperature)

        weatherTemperature.text = TemperatureFormatter.formatTemperature(widgetData.temperature.toString())
        weatherTemperature.setTextColor(ContextCompat.getColor(context, getTextColorRes(widgetConfig)))

        subWeatherTemperature.text = buildSubTemperatureText(widgetData, widgetConfig, context)

        // UNSPECIFIED specs let the view report its content size, so the bitmap is only as large
        // as the text needs rather than a fixed widget size.
        temperatureView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        // layout must follow measure and come before the drawing cache is read; without it the
        // view keeps zero width and height and gives no usable bitmap.
        temperatureView.layout(
                0,
                0,
                temperatureView.measuredWidth,
                temperatureView.measuredHeight
        )

        // The cache is drawn from the laid-out view at its measured size, and the returned Bitmap
        // is that view's own cache object.
        temperatureView.isDrawingCacheEnabled = true
        return temperatureView.drawingCache
    }

    @SuppressLint("InflateParams")
    protected fun renderSmallCurrentTemperatureBitmap(widgetConfig: WidgetConfig, widgetData: WidgetData, context: Context): Bitmap {
        // Same inflate, measure, layout and capture sequence as the full temperature bitmap, but
        // the small layout holds only the main temperature and no morning and evening line.
        val temperatureView =
                LayoutInflater.from(context).inflate(R.layout.view_widget_small_current_temperature, null, false)

        val weatherTemperature: TextView = temperatureView.findViewById(R.id.temperature)

        weatherTemperature.text = TemperatureFormatter.formatTemperature(widgetData.temperature.toString())
        weatherTemperature.setTextColor(ContextCompat.getColor(context, getTextColorRes(widgetConfig)))

        temperatureView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        temperatureView.layout(
                0,
                0,
                temperatureView.measuredWidth,
                temperatureView.measuredHeight
        )

        temperatureView.isDrawingCacheEnabled = true
        return temperatureView.drawingCache
    }

    @SuppressLint("InflateParams")
    protected fun renderInfoBlockBitmap(widgetConfig: WidgetConfig, infoWidgetData: InfoWidgetData, context: Context): Bitmap {
        val infoBlockView = LayoutInflater.from(context).inflate(R.layout.view_widget_info_block, null, false)
        val colorPrimary = ContextCompat.getColor(context, getTextColorRes(widgetConfig))
        val resources = context.resources

        val weatherDescription: TextView = infoBlockView.findViewById(R.id.weatherDescription)
        val windText: TextView = infoBlockView.findViewById(R.id.windText)
        val pressureText: TextView = infoBlockView.findViewById(R.id.pressureText)
        val windIcon: ImageView = infoBlockView.findViewById(R.id.windIcon)
        val pressureIcon: ImageView = infoBlockView.findViewById(R.id.pressureIcon)

        weatherDescription.setTextColor(colorPrimary)
        weatherDescription.text = resources.getString(R.string.feel_temperature, infoWidgetData.feelsLike)

        windText.setTextColor(colorPrimary)
        // Wind speed is compared as text, so only the exact string "0" counts as calm; for example
        // "0" gives the calm string, while "3" with direction "NW" is formatted into widget_wind.
        windText.text =
                if (infoWidgetData.windSpeed == "0") resources.getString(R.string.calm)
                else resources.getString(R.string.widget_wind, infoWidgetData.windSpeed, infoWidgetData.windDirection)

        pressureText.setTextColor(colorPrimary)
        pressureText.text = resources.getString(R.string.pressure, infoWidgetData.pressure)

        // The direction is lowercased with Locale.ROOT so the result does not depend on the device
        // language, and an empty string is passed instead when the wind is calm.
        windIcon.setImageBitmap(WeatherIconUtils.getWindIcon(context, if (infoWidgetData.windSpeed == "0") "" else infoWidgetData.windDirection.lowercase(Locale.ROOT)))
        tintImage(windIcon, widgetConfig)
        pressureIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pressure))
        tintImage(pressureIcon, widgetConfig)

        infoBlockView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        infoBlockView.layout(
                0,
                0,
                infoBlockView.measuredWidth,
                infoBlockView.measuredHeight
        )

        infoBlockView.isDrawingCacheEnabled = true
        return infoBlockView.drawingCache
    }

    /**
     * Background and text resources are opposites: a light theme pairs the light background with
     * dark text, a dark theme the reverse.
     */
    protected fun getBackgroundColorRes(widgetConfig: WidgetConfig): Int {
        return if (widgetConfig.isLightTheme) R.color.widget_background_light
        else R.color.widget_background_dark
    }

    protected fun getTextColorRes(widgetConfig: WidgetConfig): Int {
        return if (widgetConfig.isLightTheme) R.color.widget_text_color_dark
        else R.color.widget_text_color_light
    }

    /**
     * Flat icons take precedence over the theme: flat gives FlatIconSet in both themes, otherwise
     * a light theme gives WeatherIconProvider and a dark one LightIconSet.
     */
    protected fun createIconSet(widgetConfig: WidgetConfig): IconSet {
        return when {
            widgetConfig.isFlatIcons -> FlatIconSet()
            widgetConfig.isLightTheme -> WeatherIconProvider()
            else -> LightIconSet()
        }
    }

    /**
     * Only the flat light combination uses dark text here; a non-flat light theme uses info_grey,
     * and any dark theme uses the light text color.
     */
    protected fun getInfoTextColorRes(widgetConfig: WidgetConfig): Int {
        return when {
            widgetConfig.isFlatIcons && widgetConfig.isLightTheme -> R.color.widget_text_color_dark
            widgetConfig.isLightTheme -> R.color.info_grey
            else -> R.color.widget_text_color_light
        }
    }

    /**
     * Same rule as the info text color except that a non-flat light theme gets widget_blue; this
     * color tints the update icon.
     */
    protected fun getAccentColorRes(widgetConfig: WidgetConfig): Int {
        return when {
            widgetConfig.isFlatIcons && widgetConfig.isLightTheme -> R.color.widget_text_color_dark
            widgetConfig.isLightTheme -> R.color.widget_blue
            else -> R.color.widget_text_color_light
        }
    }

    /**
     * Builds a Uri that is just the widget id as one path segment, so id 42 gives path "42".
     * PendingIntents are matched by action, data and component but not by extras, so this distinct
     * data keeps each widget's intent separate even though every one uses request code 0.
     */
    private fun buildWidgetUri(widgetId: Int): Uri {
        val data = Uri.Builder()
        data.appendPath(widgetId.toString() + "")
        return data.build()
    }

    /**
     * SRC_IN keeps the image's alpha shape and replaces its colors with the info text color, so
     * one drawable serves both themes.
     */
    protected fun tintImage(imageView: ImageView, widgetConfig: WidgetConfig) {
        imageView.setColorFilter(
                ContextCompat.getColor(imageView.context, getInfoTextColorRes(widgetConfig)),
                PorterDuff.Mode.SRC_IN,
        )
    }

    protected fun setRemoteViewIcons(widgetData: WidgetData, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        val icons = createIconSet(widgetConfig)

        remoteViews.setImageViewResource(R.id.icon, WeatherIconUtils.getWeatherIcon(widgetData.icon, icons))
        remoteViews.setImageViewResource(R.id.smallIcon, WeatherIconUtils.getWeatherIcon(widgetData.icon, icons))
        if (widgetConfig.isFlatIcons && widgetConfig.isLightTheme) {
            val colorDrk = ContextCompat.getColor(context, R.color.widget_text_color_dark)
            remoteViews.setInt(R.id.icon, "setColorFilter", colorDrk)
            remoteViews.setInt(R.id.smallIcon, "setColorFilter", colorDrk)
        } else {
            // Color 0 is fully transparent, so this filter leaves the icon's own colors and undoes
            // any dark tint the other branch may have set on the same views.
            remoteViews.setInt(R.id.icon, "setColorFilter", 0)
            remoteViews.setInt(R.id.smallIcon, "setColorFilter", 0)
        }
    }

    // The small slot gets the full-size rendering when useBigTemperature is set.
    protected fun setRemoteViewCurrentTemperature(widgetData: WidgetData, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context, useBigTemperature: Boolean = false) {
        // Each render call inflates its own view, so when useBigTemperature is set the two slots
        // still receive two separate bitmaps of the same full-size layout.
        val bitmap = renderCurrentTemperatureBitmap(widgetConfig, widgetData, context)
        val smallBitmap: Bitmap = if (useBigTemperature) {
            renderCurrentTemperatureBitmap(widgetConfig, widgetData, context)
        } else {
            renderSmallCurrentTemperatureBitmap(widgetConfig, widgetData, context)
        }
        remoteViews.setImageViewBitmap(R.id.currentTemperature, bitmap)
        remoteViews.setImageViewBitmap(R.id.smallCurrentTemperature, smallBitmap)
    }

    protected fun setRemoteViewInfoBlock(widgetConfig: WidgetConfig, infoWidgetData: InfoWidgetData, remoteViews: RemoteViews, context: Context) {
        val bitmap = renderInfoBlockBitmap(widgetConfig, infoWidgetData, context)
        remoteViews.setImageViewBitmap(R.id.weatherInfoBlock, bitmap)
    }

    protected fun setRemoteViewTitle(widgetData: WidgetData, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        remoteViews.setTextViewText(R.id.title, buildTitle(widgetConfig, widgetData, context))
        remoteViews.setTextColor(R.id.title, ContextCompat.getColor(context, getTextColorRes(widgetConfig)))
    }

    /**
     * Alpha is 255 minus transparency: transparency 0 gives an opaque background, 255 a fully
     * clear one, and 55 gives alpha 200. setAlphaComponent throws IllegalArgumentException if the
     * result falls outside 0 to 255, so transparency must stay in that range.
     */
    protected fun applyBackgroundAlpha(widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        val color = ColorUtils.setAlphaComponent(
                ContextCompat.getColor(
                        context,
                        getBackgroundColorRes(widgetConfig)
                ),
                255 - widgetConfig.transparency,
        )
        remoteViews.setInt(R.id.widgetContainer, "setBackgroundColor", color)
    }

    protected fun setUpdateClickIntent(widgetConfig: WidgetConfig, remoteViews: RemoteViews, clazz: Class<*>, context: Context) {
        remoteViews.setImageViewResource(R.id.updateIcon, R.drawable.ic_update_dark)
        remoteViews.setInt(R.id.updateIcon, "setColorFilter", ContextCompat.getColor(context, getAccentColorRes(widgetConfig)))

        // The update broadcast targets clazz with a fixed action and carries the widget id both as
        // data Uri and as the widget_id extra.
        val intentUpdate = Intent(context, clazz)
        intentUpdate.action = "weather_widget_update_key"
        intentUpdate.data = buildWidgetUri(widgetId)
        intentUpdate.putExtra("widget_id", widgetId)
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
        // FLAG_IMMUTABLE states its mutability, which newer Android releases require.
        val pIntentUp = PendingIntent.getBroadcast(
                context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.updateClickRegion, pIntentUp)
    }

    protected fun setOpenAppClickIntent(widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context) {
        // Without a launchable activity for this package the intent is null, and then no click
        // handler is set on the container.
        val launchIntent = try {
            context.packageManager?.getLaunchIntentForPackage(context.packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        val intent = launchIntent?.apply {
            data = buildWidgetUri(widgetId)
            // NEW_TASK is needed to start an activity from a non-activity context, and together
            // with CLEAR_TASK the existing task is cleared before the launch activity starts.
            addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            putExtra("widget_city", widgetConfig.cityName)
        }
        intent?.let {
            val appIntent = PendingIntent.getActivity(
                    context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.widgetContainer, appIntent)
        }
    }

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getWidgetHeight(context: Context): Int

    protected abstract fun getWidgetWidth(context: Context): Int

    private fun buildSubTemperatureText(
            wids: WidgetData,
            config: WidgetConfig,
            context: Context
    ): SpannableString {
        val morningTemperature = TemperatureFormatter.formatTemperature(wids.temperatureMorning.toString())
        val eveningTemperature = TemperatureFormatter.formatTemperature(wids.temperatureEvening.toString())
        val subTemp = SpannableString(context.resources.getString(R.string.subTemperature, morningTemperature, eveningTemperature))

        val primaryColor = if (config.isLightTheme) ContextCompat.getColor(context, R.color.widget_text_color_dark)
        else ContextCompat.getColor(context, R.color.widget_text_color_light)

        // With flat icons the evening part takes the theme's main text color; otherwise it is
        // widget_grey.
        val greyColor = when {
            config.isFlatIcons && config.isLightTheme -> ContextCompat.getColor(context, R.color.widget_text_color_dark)
            config.isFlatIcons && !config.isLightTheme -> ContextCompat.getColor(context, R.color.widget_text_color_light)
            else -> ContextCompat.getColor(context, R.color.widget_grey)
        }

        // The spans assume the formatted string starts with the morning value, then exactly one
        // separator character, then the evening value. For a morning value of length 3 and an
        // evening value of length 3, the primary span covers 0 to 3 and the grey span 4 to 7;
        // setSpan throws if an end passes the string length.
        subTemp.setSpan(ForegroundColorSpan(primaryColor), 0, morningTemperature.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        subTemp.setSpan(ForegroundColorSpan(greyColor), morningTemperature.length + 1, morningTemperature.length + eveningTemperature.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return subTemp
    }

    abstract fun setRemoteViewTemperature(temperature: Double, viewId: Int, remoteViews: RemoteViews, context: Context)

    /**
     * Outdated data takes precedence; otherwise the title is the formatted update time with the
     * city when isTimeShown is set, or the city alone.
     */
    protected fun buildTitle(wc: WidgetConfig, wids: WidgetData, context: Context): String {
        return when {
            wids.isOutdated -> context.resources.getString(R.string.data_is_outdated)
            wc.isTimeShown -> context.resources.getString(R.string.widget_title, DateUtils.formatTime(wids.updateTime), wc.city)
            else -> wc.city
        }
    }

    /**
     * Keeps the update icon and the progress indicator mutually exclusive, so exactly one is
     * VISIBLE and the other GONE.
     */
    fun setLoadingState(isLoading: Boolean, remoteViews: RemoteViews) {
        if (isLoading) {
            remoteViews.setViewVisibility(R.id.updateIcon, View.GONE)
            remoteViews.setViewVisibility(R.id.progress, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.updateIcon, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.progress, View.GONE)
        }
    }

    fun addPreview(viewGroup: ViewGroup) {
        // Inflating against the widgetPreview view without attaching gives the root layout params
        // of that parent's type, which the cast below requires to be FrameLayout params; the view
        // is then added to viewGroup itself.
        val layout = LayoutInflater.from(viewGroup.context).inflate(getLayoutResId(), viewGroup.findViewById(R.id.widgetPreview), false)
        val layoutParams = layout.layoutParams as FrameLayout.LayoutParams

        layoutParams.gravity = Gravity.CENTER
        // Subclass sizes override whatever height and width the layout XML declared, and CENTER
        // gravity places the preview in the middle.
        layoutParams.height = getWidgetHeight(viewGroup.context)
        layoutParams.width = getWidgetWidth(viewGroup.context)

        viewGroup.addView(layout)
    }

    abstract fun updateRemoteViews(widgetData: WidgetData, widgetConfig: WidgetConfig, remoteViews: RemoteViews, context: Context)

    abstract fun renderPreview(widgetData: WidgetData, widgetConfig: WidgetConfig, viewGroup: ViewGroup)

    companion object
}
