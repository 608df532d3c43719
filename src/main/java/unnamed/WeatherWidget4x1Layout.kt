/*
 * Lays out a one-row weather widget in two ways: it binds a forecast and its config into a live
 * ViewGroup for the preview, and it fills RemoteViews for the home-screen widget. The class passes
 * three forecast slot ids to BaseWeatherWidget, which also supplies the bitmap renderers, title
 * builder, color-resource getters and click-intent helpers used here. bindViews and
 * bindRemoteViews each run a fixed sequence of per-element steps. applyVisibilityForSize then
 * picks one of four visibility sets, so the same layout shrinks from three forecasts to a compact
 * temperature-and-icon form.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.ContextCompat

import kotlin.math.min

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider4x1

/**
 * The three ids reach the base as forecastIds. bindForecastIcons puts bitmap i into the i-th id,
 * so this list order decides which slot shows which rendered forecast.
 */
class WeatherWidget4x1Layout(
    widgetID: Int
) : BaseWeatherWidget(
    widgetID,
    listOf(
        R.id.forecastFirst,
        R.id.forecastSecond,
        R.id.forecastThird
    )
) {

    override val layoutId: Int = R.layout.weather_widget_4x1

    /**
     * The width is the smaller of the screen width minus the standard margin on both sides and the
     * preset preview width. For example, a 1080 px screen with a 48 px margin leaves 984, so a 900
     * preset gives 900, while an 800 px screen gives 704.
     */
    override fun getPreviewWidth(context: Context): Int =
        min(
            DateUtils.getScreenWidth(context) -
                context.resources.getDimensionPixelSize(R.dimen.standard_margin) *
                2,
            context.resources.getDimensionPixelSize(
                R.dimen.widget_4x1_preview_width
            )
        )

    override fun getPreviewHeight(context: Context): Int =
        context.resources.getDimensionPixelSize(R.dimen.widget_preview_height)

    override fun bindViews(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        // The background is set before the other elements. Each later step only touches its own
        // child view, so after the first step their order does not matter for the result.
        updateWidgetBackground(widgetConfig, viewGroup)
        bindCurrentTemperature(widgetData, widgetConfig, viewGroup)
        bindTitle(widgetData, widgetConfig, viewGroup)
        bindUpdateIcon(widgetConfig, viewGroup)
        bindWeatherIcon(widgetData, widgetConfig, viewGroup)
        bindForecastIcons(widgetData, widgetConfig, viewGroup)
    }

    override fun bindRemoteViews(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        remoteViews: RemoteViews,
        context: Context
    ) {
        // These calls mirror bindViews through RemoteViews setters and add two click intents. The
        // provider class is passed so the update tap is routed to the 4x1 provider.
        applyBackgroundAlpha(widgetConfig, remoteViews, context)
        setRemoteViewCurrentTemperature(widgetData, widgetConfig, remoteViews, context)
        setRemoteViewTitle(widgetData, widgetConfig, remoteViews, context)
        setUpdateClickIntent(
            widgetConfig,
            remoteViews,
            WeatherWidgetProvider4x1::class.java,
            context
        )
        setRemoteViewIcons(widgetData, widgetConfig, remoteViews, context)
        setRemoteViewForecast(widgetData, widgetConfig, remoteViews, context)
        setOpenAppClickIntent(widgetConfig, remoteViews, context)
    }

    // Picks the layout variant that fits the widget's current size.
    override fun applyVisibilityForSize(
        scale: Double,
        size: Int,
        remoteViews: RemoteViews,
        context: Context
    ) {
        // The branches are tried from largest to smallest and the first match wins, and a tier
        // needs both scale and size to reach its threshold. For example, scale 3.0 with size 300
        // fails full because 3.0 is below 3.5, then passes two-forecast with 3.0 ≥ 2.5 and 300 ≥
        // 180. Scale 4.0 with size 120 falls to horizontal, and anything below 1.5 or 100 ends in
        // compact.
        when {
            scale >= SCALE_FULL && size >= SIZE_FULL -> {
                applyFullForecastVisibility(remoteViews)
            }

            scale >= SCALE_TWO_FORECAST && size >= SIZE_TWO_FORECAST -> {
                applyTwoForecastVisibility(remoteViews)
            }

            scale >= SCALE_HORIZONTAL && size >= SIZE_HORIZONTAL -> {
                applyHorizontalVisibility(remoteViews)
            }

            else -> {
                applyCompactVisibility(remoteViews)
            }
        }
    }

    private fun updateWidgetBackground(
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        val container: FrameLayout =
            viewGroup.findViewById(R.id.widgetContainer)

        container.setBackgroundColor(
            ContextCompat.getColor(
                viewGroup.context,
                getBackgroundColorRes(widgetConfig)
            )
        )

        // The config value is inverted, so backgroundAlpha 0 leaves the background opaque and 64
        // gives an alpha of 191. This targets the drawable created by setBackgroundColor just
        // above, so it must come after that call.
        container.background.alpha =
            255 - widgetConfig.backgroundAlpha
    }

    private fun bindCurrentTemperature(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        val context = viewGroup.context

        // The temperature is shown as a bitmap rendered by the base rather than as text. The same
        // renderer output is therefore what the ImageView displays.
        val temperatureBitmap = renderCurrentTemperatureBitmap(
            widgetConfig,
            widgetData,
            context
        )

        val imageView: ImageView =
            viewGroup.findViewById(R.id.currentTemperature)

        imageView.setImageBitmap(temperatureBitmap)
    }

    private fun bindForecastIcons(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        val context = viewGroup.context

        val forecastBitmaps = renderForecastBitmaps(
            widgetConfig,
            widgetData,
            context
        )

        // The loop runs over the rendered bitmaps, not over the ids. Any slot past the bitmap
        // count keeps whatever image it already had.
        for (index in forecastBitmaps.indices) {
            val imageView: ImageView =
                viewGroup.findViewById(forecastIds[index])

            imageView.setImageBitmap(forecastBitmaps[index])
        }
    }

    private fun bindWeatherIcon(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        // The icon set depends on the config, so the same widgetData.icon can map to different
        // drawables under different configs.
        val iconSet = createIconSet(widgetConfig)

        val imageIcon: ImageView =
            viewGroup.findViewById(R.id.icon)

        imageIcon.setImageDrawable(
            ContextCompat.getDrawable(
                viewGroup.context,
                WeatherIconUtils.getWeatherIcon(
                    widgetData.icon,
                    iconSet
                )
            )
        )

        // The tint applies only when the theme is dark and tinting is on. SRC_IN keeps the
        // drawable's shape and replaces its colors with the dark-theme text color.
        if (widgetConfig.isDarkTheme && widgetConfig.isTinted) {
            imageIcon.setColorFilter(
                ContextCompat.getColor(
                    viewGroup.context,
                    R.color.widget_text_color_dark
                ),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            // The filter is cleared in every other case, so a view bound again after a config
            // change does not keep a tint from an earlier bind.
            imageIcon.colorFilter = null
        }
    }

    private fun bindTitle(
        widgetData: WeatherForecast,
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        val title: TextView =
            viewGroup.findViewById(R.id.title)

        title.setTextColor(
            ContextCompat.getColor(
                viewGroup.context,
                getTextColorRes(widgetConfig)
            )
        )

        title.text = buildTitle(
            widgetConfig,
            widgetData,
            viewGroup.context
        )
    }

    private fun bindUpdateIcon(
        widgetConfig: WidgetConfig,
        viewGroup: ViewGroup
    ) {
        val updateIcon: ImageView =
            viewGroup.findViewById(R.id.updateIcon)

        updateIcon.setImageDrawable(
            ContextCompat.getDrawable(
                viewGroup.context,
                R.drawable.ic_update_dark
            )
        )

        // The update icon is tinted with the accent color on every bind, whatever the theme, so
        // the one dark drawable serves every config.
        updateIcon.setColorFilter(
            ContextCompat.getColor(
                viewGroup.context,
                getAccentColorRes(widgetConfig)
            ),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Compact mode shows only the small temperature and small icon, and hides the title, the
     * horizontal block and all forecast slots. Each visibility variant sets all seven views
     * explicitly, so the outcome does not depend on which variant ran before.
     */
    private fun applyCompactVisibility(
        remoteViews: RemoteViews
    ) {
        remoteViews.setViewVisibility(
            R.id.forecastFirst,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.forecastSecond,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.forecastThird,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.horizontalCurrentBlock,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.title,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.smallCurrentTemperature,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.smallIcon,
            View.VISIBLE
        )
    }

    /**
     * Horizontal mode shows the current-weather block and title without any forecast slots.
     */
    private fun applyHorizontalVisibility(
        remoteViews: RemoteViews
    ) {
        remoteViews.setViewVisibility(
            R.id.forecastFirst,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.forecastSecond,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.forecastThird,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.horizontalCurrentBlock,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.title,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.smallCurrentTemperature,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.smallIcon,
            View.GONE
        )
    }

    /**
     * This mode shows the first two forecast slots and hides the third, alongside the current
     * block and title.
     */
    private fun applyTwoForecastVisibility(
        remoteViews: RemoteViews
    ) {
        remoteViews.setViewVisibility(
            R.id.forecastFirst,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.forecastSecond,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.forecastThird,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.horizontalCurrentBlock,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.title,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.smallCurrentTemperature,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.smallIcon,
            View.GONE
        )
    }

    /**
     * Full mode shows all three forecast slots together with the current block and title, and
     * hides the small compact views.
     */
    private fun applyFullForecastVisibility(
        remoteViews: RemoteViews
    ) {
        remoteViews.setViewVisibility(
            R.id.forecastFirst,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.forecastSecond,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.forecastThird,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.horizontalCurrentBlock,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.title,
            View.VISIBLE
        )

        remoteViews.setViewVisibility(
            R.id.smallCurrentTemperature,
            View.GONE
        )

        remoteViews.setViewVisibility(
            R.id.smallIcon,
            View.GONE
        )
    }

    /**
     * These are paired thresholds, one scale and one size per tier, and both fall from full to
     * horizontal. Raising a lower tier above a higher one would make the higher branch unreachable
     * for some inputs, because applyVisibilityForSize checks the tiers in order.
     */
    companion object {

        private const val SCALE_FULL = 3.5
        private const val SCALE_TWO_FORECAST = 2.5
        private const val SCALE_HORIZONTAL = 1.5

        private const val SIZE_FULL = 250
        private const val SIZE_TWO_FORECAST = 180
        private const val SIZE_HORIZONTAL = 100
    }
}
