package ru.fenroria.news.lib.profile.presentation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.fenroria.news.lib.weather.presentation.appwidget.fragment.NewsConfigureWidgetFragment
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData

/**
 * One page per placed news widget: its settings, each change saved to the widget at once.
 */
class NewsWidgetSettingsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val widgets = arrayListOf<NewsWidgetData>()

    override fun getCount(): Int = widgets.size

    override fun getItem(position: Int): Fragment =
        widgets[position].config.let { NewsConfigureWidgetFragment.newInstance(it.widgetType, it.widgetId, isUpdate = true) }

    fun setList(list: List<NewsWidgetData>) {
        widgets.clear()
        widgets.addAll(list)
        notifyDataSetChanged()
    }
}
