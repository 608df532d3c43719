/*
 * Builds the exchange screen's rows and leaves creating and binding them to the delegates
 * registered in init through an AdapterDelegatesManager, which picks one per row by its item
 * class. setItems copies the caller's rows and, outside compact mode, adds one ad row after the
 * third offer. Both setItems and every change the ExchangeStateController reports redraw the whole
 * list, so the currency row shows the controller's current selection.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import java.text.DecimalFormat
import ru.fenroria.news.lib.core.ads.AdsStorage
import ru.fenroria.news.lib.core.ads.SmallNewsListNativeAdViewHolder
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.domain.entity.Offer
import unnamed.AdsItem
import unnamed.CurrencyList
import unnamed.ExchangeItemListener
import unnamed.ExchangeStateController
import unnamed.NewsAdsHelper
import unnamed.OfferListAdapter
import unnamed.inflate

/**
 * The exchange list: the currency row (the selected currency marked), the offers, and one ad row after the third
 * offer when more follow (none in the compact view). Redraws when the state controller tells of a change.
 */
class ExchangeAdapter(
    private val stateController: ExchangeStateController,
    listener: ExchangeItemListener,
    private val adsManager: AdsStorage,
    private val exchangeComponent: NewsAdsHelper,
    private val isCompact: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegatesManager = AdapterDelegatesManager<List<Any>>()
    private val items = mutableListOf<Any>()

    init {
        delegatesManager.addDelegate(CurrencyListDelegate(stateController, listener))
        delegatesManager.addDelegate(OfferListAdapter(stateController, listener))
        delegatesManager.addDelegate(AdsDelegate(adsManager, exchangeComponent))
        // The currency chips read selectedCurrency while binding, so any change in the controller
        // redraws every row.
        stateController.addListener { notifyDataSetChanged() }
    }

    fun setItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        // Positions of the offers among the rows: for [currency list, offer, offer, offer, offer]
        // this gives [1, 2, 3, 4].
        val offers = data.indices.filter { data[it] is Offer }
        // The ad row needs four or more offers: with [1, 2, 3, 4] it goes in at 3 + 1 = 4, just
        // before the fourth offer. With exactly three offers no ad is added.
        if (!isCompact && offers.size > AD_AFTER_OFFERS) items.add(offers[AD_AFTER_OFFERS - 1] + 1, AdsItem("", 0))
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegatesManager.onBindViewHolder(items, position, holder)

    private companion object {
        // Number of offers shown before the ad; one more offer must follow for the ad to appear.
        const val AD_AFTER_OFFERS = 3
    }
}

/**
 * The currencies with their rates of the day in a row; the selected one is marked, a tap selects another.
 */
private class CurrencyListDelegate(
    private val stateController: ExchangeStateController,
    private val listener: ExchangeItemListener
) : AdapterDelegate<List<Any>>() {

    /**
     * Two decimals, so 92.5 shows as "92.50"; DecimalFormat follows the default locale, so the
     * decimal mark may be a comma.
     */
    private val format = DecimalFormat("0.00")

    override fun isForViewType(items: List<Any>, position: Int) = items[position] is CurrencyList

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_currency_row)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val container = holder.itemView.findViewById<LinearLayout>(R.id.currencyContainer)
        // The chips are rebuilt on every bind, so a recycled row never keeps the chips of an
        // earlier list.
        container.removeAllViews()
        (items[position] as CurrencyList).currencies.forEachIndexed { index, currency ->
            val chip = container.inflate(R.layout.list_currency_item)
            // The selection is matched by the chip's index in the list, not by its code, so it
            // depends on the currencies keeping their order.
            val selected = index == stateController.selectedCurrency
            chip.findViewById<TextView>(R.id.currencyCode).apply {
                text = currency.code
                setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            }
            // A null rate shows as a dash: buy 92.5 with no sell fills currency_rates with "92.50"
            // and "—".
            chip.findViewById<TextView>(R.id.currencyRates).text = chip.context.getString(
                R.string.currency_rates, currency.buy?.let(format::format) ?: "—", currency.sell?.let(format::format) ?: "—"
            )
            chip.setBackgroundColor(
                if (selected) ContextCompat.getColor(chip.context, R.color.colorAccent)
                else ContextCompat.getColor(chip.context, android.R.color.transparent)
            )
            // A tap on the chip that is already selected does nothing; any other chip hands its
            // index and its currency to the listener.
            chip.setOnClickListener { if (!selected) listener.onSelectedCurrencyChange(index, currency) }
            container.addView(chip)
        }
    }
}

/**
 * The ad row: collapsed until the ads storage hands it an ad.
 */
private class AdsDelegate(
    private val adsStorage: AdsStorage,
    private val nativeAdParameters: NewsAdsHelper
) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int) = items[position] is AdsItem

    /**
     * Each ad row gets a holder tied to the shared ads storage and ad parameters, with test mode
     * off.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SmallNewsListNativeAdViewHolder(
        parent.inflate(R.layout.small_ads_native_news_list_content_with_domain), adsStorage,
        nativeAdParameters = nativeAdParameters, isTestMode = false
    )

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as SmallNewsListNativeAdViewHolder).bind()
    }
}
