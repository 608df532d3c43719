/*
 * Lays out the filter screen as four kinds of row (header, price range, footer, and one row per
 * currency), each using its layout id as its view type. Every value shown is read from the
 * FilterController while binding, and every edit or tap goes back to the controller or to the
 * click listener. Setting onChanged in init makes each change the controller reports redraw the
 * whole list. One text watcher sends both price fields to the controller and is muted while the
 * adapter fills those fields in itself.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import ru.fenroria.news.lib.exchange.R
import unnamed.Currency
import unnamed.FilterClickListener
import unnamed.FilterController
import unnamed.FilterFooterItem
import unnamed.FilterHeaderItem
import unnamed.FilterSearchItem
import unnamed.TradeType
import unnamed.inflate

/**
 * The filter screen's list: the header (city, default currency, trade type: a tap opens their sheets), the price
 * range of the trade type's column, the offers found with the reset, then every currency with a check for those the
 * exchange list shows. Redraws when the filter controller tells of a change.
 */
class FilterAdapter(
    private val filterController: FilterController,
    private val clickListener: FilterClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>()
    private val format = DecimalFormat("0.00")
    /**
     * True only while onBindViewHolder writes the controller's prices into the fields, so those
     * writes are not sent back as if the user had typed them.
     */
    private var bindingPrices = false

    init {
        // This is an assignment, so it replaces any callback set earlier: only the latest adapter
        // built on this controller is told of changes.
        filterController.onChanged = { notifyDataSetChanged() }
    }

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not a header, search or footer item gets the currency layout, but only a
     * Currency gets anything bound.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is FilterHeaderItem -> R.layout.list_filter_header
        is FilterSearchItem -> R.layout.list_filter_search
        is FilterFooterItem -> R.layout.list_filter_footer
        else -> R.layout.list_filter_currency
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(parent.inflate(viewType)) {}
        if (viewType == R.layout.list_filter_search) {
            val from = holder.itemView.findViewById<EditText>(R.id.priceFrom)
            val to = holder.itemView.findViewById<EditText>(R.id.priceTo)
            // One watcher serves both fields and always sends the pair, so typing in either field
            // rewrites both ends of the range.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!bindingPrices) filterController.setPriceRange(price(from), price(to))
                }
            }
            from.addTextChangedListener(watcher)
            to.addTextChangedListener(watcher)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        when (val item = items[position]) {
            is FilterHeaderItem -> {
                view.findViewById<TextView>(R.id.cityValue).text = filterController.cityName
                view.findViewById<TextView>(R.id.currencyValue).text = filterController.defaultCurrency
                view.findViewById<TextView>(R.id.tradeTypeValue).setText(
                    if (filterController.tradeType == TradeType.BUY) R.string.trade_type_buy else R.string.trade_type_sell
                )
                view.findViewById<android.view.View>(R.id.cityRow).setOnClickListener { clickListener.onCityClicked() }
                view.findViewById<android.view.View>(R.id.currencyRow).setOnClickListener { clickListener.onCurrentCurrencyClicked() }
                view.findViewById<android.view.View>(R.id.tradeTypeRow).setOnClickListener { clickListener.onTradeFilterClicked() }
            }
            is FilterSearchItem -> {
                val priceFrom = filterController.priceFrom
                val priceTo = filterController.priceTo
                // The flag is cleared in finally even if setting the text throws; if it stayed
                // set, the user's typing would no longer reach the controller.
                bindingPrices = true
                try {
                    setPrice(view.findViewById(R.id.priceFrom), priceFrom)
                    setPrice(view.findViewById(R.id.priceTo), priceTo)
                } finally {
                    bindingPrices = false
                }
            }
            is FilterFooterItem -> {
                view.findViewById<TextView>(R.id.offersCount).text =
                    context.getString(R.string.filter_offers_found, filterController.offersCount)
                view.findViewById<Button>(R.id.resetButton).setOnClickListener { filterController.reset() }
            }
            is Currency -> {
                view.findViewById<CheckBox>(R.id.currencyCheck).apply {
                    text = item.code
                    // A click listener is used rather than a checked-change listener, so setting
                    // isChecked while binding never toggles the currency.
                    isChecked = filterController.isChecked(item.code)
                    setOnClickListener { filterController.toggleCurrency(item.code) }
                }
                view.findViewById<TextView>(R.id.currencyRates).text = context.getString(
                    R.string.currency_rates, item.buy?.let(format::format) ?: "—", item.sell?.let(format::format) ?: "—"
                )
            }
        }
    }

    /**
     * A comma is read as the decimal mark, so "12,5" gives 12.5, while "" or "abc" give 0.0.
     */
    private fun price(field: EditText): Double = field.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0

    /** Leaves a field being typed in as it is when it already reads the same price. */
    private fun setPrice(field: EditText, value: Double) {
        // The field is rewritten only when its value differs: "12,50" already equals 12.5 and
        // keeps the user's text and cursor. A value of 0.0 or less empties the field.
        if (price(field) != value) field.setText(if (value > 0.0) value.toString() else "")
    }
}
