/*
 * Backs the city search list with one of three contents: a hint empty state at start and after
 * clearData, the found cities wrapped as search items, or a single error empty state with the
 * given title. The search delegate forwards item clicks to the listener.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.weather.R
import unnamed.City
import unnamed.CityQueryResult
import unnamed.EmptyStateDelegate
import unnamed.EmptyStateItem
import unnamed.EmptyStateModel
import unnamed.SearchCityItem
import unnamed.SearchItemDelegate

class CityListAdapter(onItemClickListener: OnSearchItemClickListener) :
        AbstractDelegatesAdapter<Any, CityQueryResult>() {

    private val startItem =
            EmptyStateItem(
                    EmptyStateModel(
                            R.string.city_search_hint)
            )

    init {
        items.add(startItem)
        delegatesManager.addDelegate(SearchItemDelegate(onItemClickListener))
        delegatesManager.addDelegate(EmptyStateDelegate())
    }

    override fun setItems(model: CityQueryResult) {
        items.clear()
        // An empty result leaves the list with no items at all, not the hint.
        items.addAll(model.cities.map { SearchCityItem(it) })
    }

    fun clearData() {
        items.clear()
        items.add(startItem)
    }

    fun showError(title: Int) {
        items.clear()
        items.add(EmptyStateItem(EmptyStateModel(titleResId = title)))
    }

    interface OnSearchItemClickListener {

        fun onSearchItemClick(city: City)

    }

}
