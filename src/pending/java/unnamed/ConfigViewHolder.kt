package unnamed

import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.fragment.FrequencyDialog

/**
 * The settings block of the weather widget configuration: city, theme, icons, update time, transparency and
 * refresh frequency. Every change is reported as a whole new config; bindConfig shows a config without
 * reporting it back.
 */
class ConfigViewHolder(
    view: View,
    private val callbacks: ViewHolderCallbacks,
    /** The configure fragment's child fragment manager: the frequency dialog reports to its parent fragment. */
    private val fragmentManager: FragmentManager
) {

    interface ViewHolderCallbacks {
        fun onConfigStateChanged(newConfig: WidgetConfig)
        fun onSearchCityClicked()
    }

    private val cityName: TextView = view.findViewById(R.id.configCity)
    private val lightTheme: CompoundButton = view.findViewById(R.id.configLightTheme)
    private val flatIcons: CompoundButton = view.findViewById(R.id.configFlatIcons)
    private val updateTime: CompoundButton = view.findViewById(R.id.configUpdateTime)
    private val transparency: SeekBar = view.findViewById(R.id.configTransparency)
    private val frequency: TextView = view.findViewById(R.id.configFrequency)
    private val frequencyValues = view.resources.getIntArray(R.array.refresh_value)
    private val frequencyLabels = view.resources.getStringArray(R.array.refresh_frequency)

    private var config: WidgetConfig? = null
    private var isBinding = false

    init {
        view.findViewById<View>(R.id.configCityRow).setOnClickListener { callbacks.onSearchCityClicked() }
        view.findViewById<View>(R.id.configFrequencyRow).setOnClickListener {
            FrequencyDialog().show(fragmentManager, FrequencyDialog.TAG)
        }
        lightTheme.setOnCheckedChangeListener { _, checked -> change { setLight(checked) } }
        flatIcons.setOnCheckedChangeListener { _, checked -> change { setMonochromatic(checked) } }
        updateTime.setOnCheckedChangeListener { _, checked -> change { setUpdateTimeVisible(checked) } }
        transparency.max = 255
        transparency.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // One change per drag, when the finger is lifted.
            override fun onStopTrackingTouch(seekBar: SeekBar) = change { setOpacity(seekBar.progress) }
        })
    }

    fun bindConfig(config: WidgetConfig) {
        this.config = config
        isBinding = true
        cityName.text = config.city
        lightTheme.isChecked = config.isLight
        flatIcons.isChecked = config.isMonochromatic
        updateTime.isChecked = config.isUpdateTimeVisible
        transparency.progress = config.opacity
        val index = frequencyValues.indexOf(config.refreshRate)
        frequency.text = if (index >= 0) frequencyLabels[index] else ""
        isBinding = false
    }

    /** The refresh interval picked in the frequency dialog, in seconds. */
    fun setFrequency(seconds: Int) = change { setRefreshRate(seconds) }

    private fun change(edit: WidgetConfig.Builder.() -> Unit) {
        val current = config ?: return
        if (isBinding) return
        callbacks.onConfigStateChanged(WidgetConfig.Builder(current.type).from(current).apply(edit).build())
    }
}
