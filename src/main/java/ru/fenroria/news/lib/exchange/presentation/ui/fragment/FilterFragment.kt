/*
 * Shows the exchange filter screen as a list driven by a Moxy presenter, with bottom-sheet pickers
 * for city, currency and trade type. Dependencies are injected in onCreate and handed to the
 * presenter built by providePresenter. The view is wired in onViewCreated, and the presenter
 * pushes rows back through showData into the adapter. Row taps come back through the
 * FilterClickListener callbacks, each opening a ListBottomSheet of the matching SheetType. Leaving
 * by back or the toolbar close icon asks the presenter to notify that the filter changed.
 */
package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.presentation.presenter.FilterFragmentPresenter
import ru.fenroria.news.lib.exchange.presentation.ui.adapter.FilterAdapter
import ru.fenroria.news.lib.exchange.presentation.view.FilterFragmentView
import unnamed.BackPressHandler
import unnamed.EventBus
import unnamed.FilterClickListener
import unnamed.FilterController
import unnamed.GetFilterContainerInteractor
import unnamed.GetOffersInteractor
import unnamed.SheetType
import unnamed.getMainComponent

class FilterFragment : BaseFragment(), BackPressHandler, FilterClickListener, FilterFragmentView {
    companion object {
        fun newInstance(): FilterFragment = FilterFragment()
    }

    @Inject
    lateinit var filterController: FilterController

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var getFilterContainerInteractor: GetFilterContainerInteractor

    @Inject
    lateinit var getOffersInteractor: GetOffersInteractor

    private var adapter: FilterAdapter? = null
    private var filterRecyclerView: RecyclerView? = null

    override val layoutRes: Int
        get() = R.layout.fragment_filter

    private fun initRecyclerView() {
        // The adapter gets the shared filterController and this fragment as its click listener, so
        // row taps land in onCityClicked, onCurrentCurrencyClicked or onTradeFilterClicked.
        adapter = FilterAdapter(filterController, this)
        filterRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        filterRecyclerView?.adapter = adapter
    }

    private fun initToolbar(view: View) {
        // The options menu must be enabled for onOptionsItemSelected to receive the home item that
        // the close icon produces.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = getString(R.string.filter)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
    }

    override fun onBackPressed(): Boolean {
        activity?.onBackPressed()
        // Zero means no enter animation, while the screen being left slides down.
        activity?.overridePendingTransition(
            0,
            R.anim.slide_to_bottom
        )
        presenter.notifyFilterChanged()
        // True tells the caller the back press was consumed.
        return true
    }

    private fun showBottomSheet(type: SheetType) {
        val dialog: BottomSheetDialogFragment = ListBottomSheet.newInstance(type)
        // The sheet is shown through the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        dialog.show(childFragmentManager, ListBottomSheet.TAG)
    }

    override fun onCityClicked() {
        showBottomSheet(SheetType.CITY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because providePresenter reads these injected
        // fields and must not find them uninitialized.
        activity?.getMainComponent()?.exchangeComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCurrentCurrencyClicked() {
        showBottomSheet(SheetType.CURRENCIES)
    }

    override fun onDestroyView() {
        // Drops the references bound to the view so the destroyed hierarchy is not held, and
        // onViewCreated builds them again on a recreated view.
        adapter = null
        filterRecyclerView?.adapter = null
        filterRecyclerView?.layoutManager = null
        filterController.release()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar close icon arrives as android.R.id.home and is handled the same way as back.
        return if (item.itemId == android.R.id.home) onBackPressed() else super.onOptionsItemSelected(item)
    }

    override fun onTradeFilterClicked() {
        showBottomSheet(SheetType.TRADE_TYPE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterRecyclerView = view.findViewById(R.id.filterRecyclerView)
        initToolbar(view)
        initRecyclerView()
    }

    @ProvidePresenter
    fun providePresenter(): FilterFragmentPresenter =
        FilterFragmentPresenter(
            eventBus,
            getFilterContainerInteractor,
            getOffersInteractor,
            filterController
        )

    @InjectPresenter
    lateinit var presenter: FilterFragmentPresenter

    override fun showData(list: List<Any>) {
        adapter?.setItems(list)
    }
}
