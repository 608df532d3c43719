/*
 * Feeds a RecyclerView with one city's weather. setData turns a CityItem into a list holding a
 * current-weather item (phone mode only), one AstroDayItem per forecast entry and, for
 * non-subscribers in phone mode, an ad item; the delegates manager maps each item to a view type,
 * a holder and a binding. The adapter also serves as the ExpandedStateSaver for its rows. The
 * phone-mode top row keeps its expanded flag in shared preferences, while other rows use an
 * in-memory BooleanArray that saveState and restoreState carry through a Bundle. setData must run
 * before the expanded states line up with the list, since it sizes that array to the item count.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import ru.fenroria.news.lib.core.ads.AdsStorage
import unnamed.NewsAdsHelper
import unnamed.PreferencesFacade
import unnamed.CityItem
import unnamed.ExpandedStateSaver

class WeatherAdapter(context: Context, private val isSubscription: Boolean,
        adsStorage: AdsStorage,
        adBlock: NewsAdsHelper,
        preferencesFacade: PreferencesFacade
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandedStateSaver {


    /**
     * Typed on List<Any>, so each delegate decides from the item object itself whether it handles
     * a position.
     */
    private val delegatesManager = AdapterDelegatesManager<List<Any>>()
    private lateinit var recyclerView: RecyclerView
    private val items: MutableList<Any> = ArrayList()
    private val sharedPrefs: SharedPreferences
    private var isInPhoneMode = false
    /**
     * One flag per list position, null until setData or restoreState fills it; a restored array is
     * kept only if its size matches the next list, otherwise setData rebuilds it.
     */
    private var expandedArray: BooleanArray? = null

    // Incremented for every ad item inserted into the list
    private var adsId: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        sharedPrefs = context.getSharedPreferences(WEATHER_PREFS, Context.MODE_PRIVATE)
        delegatesManager.addDelegate(CurrentWeatherDelegate(this))
        delegatesManager.addDelegate(CityDelegate(this))
        delegatesManager.addDelegate(AdsDelegate(adBlock, adsStorage, preferencesFacade.testMode()))


    }


    /**
     * Rebuilds only when the array is missing or sized differently from the list, so restored or
     * toggled flags survive a setData with the same item count. In phone mode only index 1 starts
     * expanded: for [current, day0, ad, day1, day2] that is day0, and index 0 is read from
     * preferences anyway. Otherwise every row starts expanded.
     */
    private fun initExpandedStateArray(isInPhoneMode: Boolean){
        if ((expandedArray == null) || (expandedArray?.size != itemCount) ) {

            expandedArray = BooleanArray(itemCount)
            if (isInPhoneMode) expandedArray?.also {
                if (it.size > 1) it[1] = true
            } else expandedArray?.also {
                for (i in 0 until it.size) {
                    it[i] = true
                }
            }
        }
    }

    override fun getExpandedState(position : Int): Boolean {
        // In phone mode, row 0 reads the persisted flag and defaults to collapsed; a position
        // outside the array, or a null array, also counts as collapsed.
        return if(isInPhoneMode && position == 0) sharedPrefs.getBoolean(CURRENT_STATE, false)
        else if((expandedArray != null) && expandedArray?.size!! > position) {
            expandedArray!![position]
        }else false
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for the delayed smooth scroll in saveExpandedState.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, viewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads)
    }

    fun restoreState(savedInstanceState: Bundle){
        expandedArray = savedInstanceState.getBooleanArray(EXPANDED_STATE)
    }

    fun saveState(outState: Bundle){
        outState.putBooleanArray(EXPANDED_STATE, expandedArray)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<CityItem>?, position: Int, isInPhoneMode: Boolean) {
        // A null list leaves the current items untouched; position must be a valid index into
        // data.
        data ?: return
        this.isInPhoneMode = isInPhoneMode
        items.clear()
        if(isInPhoneMode)items.add(CurrentWeatherItem(data[position].city, data[position].weather))

        items.addAll(data[position].forecast.map { AstroDayItem(it) })
        if (!isSubscription && isInPhoneMode) {
            if(items.size > 2) {
                // With the current item at 0 and the first forecast day at 1, the ad lands after
                // that day; for example, three forecast days give four items, and five once the ad
                // is added.
                items.add(2, AdItem(adsId++))
            }
        }
        initExpandedStateArray(isInPhoneMode)
        notifyDataSetChanged()
    }

    override fun saveExpandedState(state: Boolean, position: Int) {
        if (isInPhoneMode && position == 0) {
            // apply writes asynchronously, so the flag outlives new data and recreation without
            // blocking the UI thread.
            sharedPrefs.edit().putBoolean(CURRENT_STATE, state).apply()
        } else {
            if(expandedArray != null && expandedArray?.size!! > position)expandedArray!![position] = state
        }
        notifyItemChanged(position)
        // Expanding any row but the first scrolls that row into view; the scroll is delayed by 200
        // ms so it runs after the change notified above.
        if (state && (position != 0)) {
            Handler(Looper.getMainLooper()).postDelayed({
                recyclerView.smoothScrollToPosition(position)
            }, 200)
        }
    }

    companion object{
        /**
         * Keys for the preference file, the persisted top-row flag and the Bundle entry holding
         * the expanded array.
         */
        const val WEATHER_PREFS = "ru.fenroria.news.e1.weather_prefs"
        const val CURRENT_STATE = "current_view state"
        const val EXPANDED_STATE = "wa expanded"
    }

}
