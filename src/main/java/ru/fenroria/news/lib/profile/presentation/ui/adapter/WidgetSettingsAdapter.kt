package ru.fenroria.news.lib.profile.presentation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.fenroria.news.lib.weather.presentation.ui.fragment.ConfigureWidgetFragment
import unnamed.WeatherWidget

/**
 * One page per placed weather widget: its settings, each change saved to the widget at once.
 */
class WidgetSettingsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val widgets = arrayListOf<WeatherWidget>()

    override fun getCount(): Int = widgets.size

    override fun getItem(position: Int): Fragment =
        widgets[position].let { ConfigureWidgetFragment.newInstance(it.config.type, it.id, isUpdate = true) }

    fun setList(list: List<WeatherWidget>) {
        widgets.clear()
        widgets.addAll(list)
        notifyDataSetChanged()
    }
}
