/*
 * Adapts the filter controller's currencies for a filter sheet, listing only the visible ones and
 * passing a picked item back as a selection.
 */
package unnamed

import android.content.Context

import ru.fenroria.news.lib.exchange.R

class CurrencyFilterAdapter(
    private val filterController: FilterController
) : FilterAdapter {

    /**
     * Recomputed on every read, so it follows the controller's current visibility.
     */
    override val visibleItems: List<Any>
        get() = filterController.currencies.filter { filterController.isVisible(it.id) }

    override fun title(context: Context): String = context.getString(R.string.bottom_sheet_currencies_title)

    override fun onItemSelected(data: Any) {
        // The cast throws if data is not a CurrencyItem.
        filterController.select(data as CurrencyItem)
    }
}
