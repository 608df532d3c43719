/*
 * Shows a pager of weather widget settings with loading, error and page-indicator states, driven
 * by a Moxy presenter. onCreate injects the router and interactor before super.onCreate so that
 * providePresenter can build the presenter. The adapter is created in onCreate and attached in
 * onViewCreated, once the views have been looked up. The presenter calls showLoading, showWidgets
 * and showError, which swap the visibility of the progress bar, pager and error text. System back
 * presses and the toolbar home button both go to the presenter.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.CirclePageIndicator
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.WeatherWidgetSettingsFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.ui.adapter.WidgetSettingsAdapter
import ru.fenroria.news.lib.profile.presentation.view.WeatherWidgetSettingsFragmentView

import unnamed.BackPressHandler
import unnamed.ComponentLocator
import unnamed.GetWidgetDataInteractor
import unnamed.Router
import unnamed.ViewUtils
import unnamed.WeatherWidget
import unnamed.inject

class WeatherWidgetSettingsFragment :
    BaseFragment(),
    WeatherWidgetSettingsFragmentView,
    BackPressHandler {

    companion object {
        fun create(): WeatherWidgetSettingsFragment {
            return WeatherWidgetSettingsFragment()
        }
    }

    @InjectPresenter
    lateinit var presenter: WeatherWidgetSettingsFragmentPresenter

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getWidgetDataInteractor: GetWidgetDataInteractor

    private lateinit var fragmentPagerAdapter: WidgetSettingsAdapter

    /**
     * These views stay null until onViewCreated. Every view callback uses safe calls, so a call
     * made before the view exists changes nothing.
     */
    var settingsPager: ViewPager? = null
    var progress: ProgressBar? = null
    var errorText: TextView? = null
    var circlePageIndicator: CirclePageIndicator? = null

    override val layoutRes: Int
        get() = R.layout.fragment_widget_weather_settings

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    /**
     * Injection has to finish before super.onCreate, because Moxy creates the presenter there and
     * providePresenter reads both lateinit fields. If ComponentLocator returns null, injection is
     * skipped and providePresenter throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            val component = ComponentLocator.locate(it)
            component?.inject(this)
        }
        super.onCreate(savedInstanceState)

        // The adapter uses childFragmentManager, so its pages are child fragments of this
        // fragment. It is created once per fragment instance and survives view recreation.
        fragmentPagerAdapter = WidgetSettingsAdapter(childFragmentManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home arrow goes through the same presenter back handling as the system back
            // button.
            android.R.id.home -> onBackPressed()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        settingsPager = view.findViewById(R.id.settingsPager)
        progress = view.findViewById(R.id.progress)
        circlePageIndicator = view.findViewById(R.id.circlePageIndicator)
        errorText = view.findViewById(R.id.errorText)

        settingsPager?.adapter = fragmentPagerAdapter
        // Keeps one page on each side of the current page alive.
        settingsPager?.offscreenPageLimit = 1
    }

    private fun initToolbar(view: View) {
        // Without this call, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.weather_widgets)
            (activity as AppCompatActivity).setSupportActionBar(this)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    @ProvidePresenter
    fun providePresenter(): WeatherWidgetSettingsFragmentPresenter {
        return WeatherWidgetSettingsFragmentPresenter(
            router = router,
            getWidgetDataInteractor = getWidgetDataInteractor
        )
    }

    override fun showError(throwable: Throwable) {
        progress?.let { ViewUtils.setVisible(it, false) }
        settingsPager?.let { ViewUtils.setVisible(it, false) }

        errorText?.let { ViewUtils.setVisible(it, true) }
        // A DataNotFoundException means the user has no widgets. Any other failure shows the
        // generic loading error.
        if (throwable is DataNotFoundException) {
            errorText?.text = getString(R.string.no_widgets_added)
        } else {
            errorText?.text = getString(R.string.loading_widgets_failed)
        }
    }

    override fun showLoading(isLoading: Boolean) {
        progress?.let { ViewUtils.setVisible(it, isLoading) }
        // The progress bar and the pager are always toggled opposite to each other, so only one of
        // them is visible.
        settingsPager?.let { ViewUtils.setVisible(it, !isLoading) }
    }

    override fun showWidgets(widgets: List<WeatherWidget>) {
        settingsPager?.let { ViewUtils.setVisible(it, true) }

        fragmentPagerAdapter.setList(widgets)

        // The indicator appears only with two or more widgets. For example, one widget hides it
        // and three widgets show it. It is attached to the pager after the adapter's list has been
        // replaced.
        circlePageIndicator?.let { ViewUtils.setVisible(it, widgets.size > 1) }
        settingsPager?.let { pager ->
            circlePageIndicator?.setViewPager(pager)
        }
    }
}
