/*
 * Lists a bottom sheet's choices, each as one title line: a City by its title, a CurrencyItem by
 * its id, a TradeType by its buy or sell string, and anything else by toString. setItems replaces
 * the whole list and redraws it, and a tap on a line passes that same item to the callback given
 * at construction.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.exchange.R
import unnamed.City
import unnamed.CurrencyItem
import unnamed.TradeType
import unnamed.inflate

/**
 * The choices of a filter's bottom sheet, one line each; a tap hands the choice to onItemClicked.
 */
class BottomSheetAdapter(private val onItemClicked: (Any) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>()

    /**
     * The adapter keeps its own list, so later changes to the caller's list show only after
     * setItems is called again.
     */
    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_bottom_sheet_item)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.itemTitle).text = when (item) {
            is City -> item.title
            is CurrencyItem -> item.id
            is TradeType -> context.getString(if (item == TradeType.BUY) R.string.trade_type_buy else R.string.trade_type_sell)
            else -> item.toString()
        }
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }
}
