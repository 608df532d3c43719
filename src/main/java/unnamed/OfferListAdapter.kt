/*
 * Renders exchange Offer items as rows, one per bank branch, showing buy and sell prices and an
 * expandable details panel. Expanded state and the selected price column live in the shared
 * ExchangeStateController rather than in the holder, so every bind redraws a recycled row from it.
 * Calls, map, share and column switches are forwarded to the ExchangeListListener. A holder
 * inflates its details panel from a ViewStub only on its first expand.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.text.DecimalFormat
import java.text.NumberFormat
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.domain.entity.Offer

internal class OfferListAdapter(
  private val stateController: ExchangeStateController,
  private val listListener: ExchangeListListener
) : AdapterDelegate<List<Any>>() {
  private inner class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val bankNameView: TextView = itemView.findViewById(R.id.bankName)
    private val buyPriceView: TextView = itemView.findViewById(R.id.buyPrice)
    private val sellPriceView: TextView = itemView.findViewById(R.id.sellPrice)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val buyBackground: View = itemView.findViewById(R.id.buyBackground)
    private val sellBackground: View = itemView.findViewById(R.id.sellBackground)

    /**
     * expandedOffer doubles as the inflated flag: null means the stub has not been inflated in
     * this holder yet.
     */
    private var expandedStub: ViewStub? = null
    private var expandedOffer: ConstraintLayout? = null
    private var addressView: TextView? = null
    private var hoursTitleView: TextView? = null
    private var workingHoursView: TextView? = null
    private var phoneButton: ImageView? = null
    private var locationButton: ImageView? = null
    private var shareButton: ImageView? = null

    fun bind(offer: Offer) {
      bankNameView.text = offer.branch.name
      // Prices get two decimal places with the default locale's separator, so 92.5 shows as 92.50
      // or 92,50 depending on locale.
      val buyFormatter: NumberFormat = DecimalFormat("0.00")
      buyPriceView.text = buyFormatter.format(offer.buyPrice)
      // Both color branches are set because a recycled holder keeps the color from its previous
      // offer.
      if (offer.highlightBuy) buyPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.positive_color))
      else buyPriceView.setTextColor(
        ContextCompat.getColor(itemView.context, R.color.text_color)
      )
      sellPriceView.text = buyFormatter.format(offer.sellPrice)
      if (offer.highlightSell) sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.negative_color))
      else sellPriceView.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_color))
      refresh(offer)

      iconView.setColorFilter(
        ContextCompat.getColor(itemView.context, R.color.divider_color),
        PorterDuff.Mode.SRC_IN
      )

      updateColumnHighlight()

      // The listener flips the stored state and redraws only this row, without going through the
      // adapter.
      itemView.setOnClickListener {
        stateController.toggleExpanded(offerKey(offer))
        refresh(offer)
      }
    }

    /**
     * Chooses expand or collapse from the controller, so a recycled holder shows the state of the
     * offer it now holds.
     */
    private fun refresh(offer: Offer) {
      if (stateController.isExpanded(offerKey(offer))) {
        expand(offer)
      } else collapse()
    }

    private fun collapse() {
      iconView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_expand_more_black_36dp))
      // Before the first expand there is no panel to hide, so only the icon changes.
      if (expandedOffer != null) expandedOffer?.setVisible(false)
    }

    private fun expand(offer: Offer) {
      iconView.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_expand_less_black_36dp))
      // The first expand inflates the stub into the panel, and later expands just show it again.
      // The lookups below run every time.
      if (expandedOffer == null) {
        expandedStub = itemView.findViewById(R.id.expandedStub)
        expandedStub?.inflate()
      } else expandedOffer?.setVisible(true)

      expandedOffer = itemView.findViewById(R.id.expandedOffer)
      addressView = itemView.findViewById(R.id.address)
      hoursTitleView = itemView.findViewById(R.id.hoursTitle)
      workingHoursView = itemView.findViewById(R.id.workingHours)
      phoneButton = itemView.findViewById(R.id.phoneButton)
      locationButton = itemView.findViewById(R.id.locationButton)
      shareButton = itemView.findViewById(R.id.shareButton)

      // The address line depends only on the street being non-empty, and the house is formatted in
      // without its own check.
      if (offer.branch.street.isNotEmpty()) {
        addressView?.setVisible(true)
        addressView?.text =
          itemView.context.getString(
            R.string.bank_address,
            offer.branch.street,
            offer.branch.house
          )
      } else addressView?.setVisible(false)

      if (offer.branch.workingHours.isNotEmpty()) {
        hoursTitleView?.setVisible(true)
        workingHoursView?.setVisible(true)
        val workingHours = offer.branch.workingHours
        // Replaces break tags ending in '/>' with newlines, so "9-18<br />Sat 10-15" becomes two
        // lines, while a bare "<br>" is left unchanged.
        val formattedWorkingHours =
          Regex("<br.*?/>").replace(workingHours, "\n")
        workingHoursView?.text = formattedWorkingHours
      } else {
        hoursTitleView?.setVisible(false)
        workingHoursView?.setVisible(false)
      }

      if (offer.branch.phones.isNotEmpty()) {
        phoneButton?.setVisible(true)
        phoneButton?.setOnClickListener {
          listListener.onPhoneButtonClicked(offer.branch.phones)
        }
      } else phoneButton?.setVisible(false)

      if (!offer.branch.location.isEmpty()) {
        locationButton?.setVisible(true)
        locationButton?.setOnClickListener {
          listListener.onLocationClicked(offer)
        }
      } else locationButton?.setVisible(false)

      shareButton?.setOnClickListener {
        listListener.onShareClicked(buildShareText(offer))
      }
    }

    /**
     * Builds the name, a blank line, then street and house, followed by optional working hours and
     * comma-joined phones. A final line carries the raw buy and sell prices, which skip the
     * two-decimal format.
     */
    private fun buildShareText(offer: Offer): String {
      val phones = offer.branch.phones.joinToString(", ")
      return StringBuilder()
        .append(offer.branch.name)
        .append("\n\n")
        .append(offer.branch.street)
        .append(" д. ")
        .append(offer.branch.house)
        .append("\n")
        .apply {
          if (offer.branch.workingHours.isNotEmpty()) append(offer.branch.workingHours).append("\n")
          if (phones.isNotEmpty()) append(phones).append("\n")
        }
        .append("\nПокупка: ${offer.buyPrice} Продажа: ${offer.sellPrice}")
        .toString()
    }

    /**
     * The key is the branch name directly followed by the street, so expanded state follows the
     * branch rather than the list position.
     */
    private fun offerKey(offer: Offer) = offer.branch.name + offer.branch.street

    /**
     * The selected column gets the accent and no click handler, while the other is transparent and
     * clickable to switch to it.
     */
    private fun updateColumnHighlight() {
      if (stateController.getSelectedColumn() === ExchangeColumn.BUY) {
        buyBackground.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        sellBackground.setBackgroundColor(
          ContextCompat.getColor(
            itemView.context,
            android.R.color.transparent
          )
        )
        buyBackground.setOnClickListener(null)
        sellBackground.setOnClickListener {
          listListener.onColumnClicked(ExchangeColumn.SELL)
        }
      } else {
        buyBackground.setBackgroundColor(
          ContextCompat.getColor(
            itemView.context,
            android.R.color.transparent
          )
        )
        sellBackground.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        sellBackground.setOnClickListener(null)
        buyBackground.setOnClickListener {
          listListener.onColumnClicked(ExchangeColumn.BUY)
        }
      }
    }
  }

  override fun isForViewType(items: List<Any>, position: Int) =
    items[position] is Offer

  override fun onBindViewHolder(
    items: List<Any>,
    position: Int,
    holder: RecyclerView.ViewHolder,
    payloads: List<Any>
  ) {
    // The cast holds because holders for this view type come from onCreateViewHolder below.
    // Payloads are ignored and the row is fully rebound.
    val offerViewHolder = holder as OfferViewHolder
    val item = items[position]
    offerViewHolder.bind(item as Offer)
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
    OfferViewHolder(parent.inflate(R.layout.list_offer))
}
