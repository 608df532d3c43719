/*
 * Fragment that shows the news widget settings as pages in a ViewPager, with a page indicator, a
 * progress bar and an error text. onCreate first injects dependencies from the host activity's
 * component and then creates the pager adapter. onViewCreated looks up the views and attaches that
 * adapter. The presenter drives the screen through showLoading, showWidgets and showError. Back
 * presses and the toolbar Up arrow both go to the presenter's onBackClick.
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
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.CirclePageIndicator
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.NewsWidgetSettingsFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.ui.adapter.NewsWidgetSettingsAdapter
import ru.fenroria.news.lib.profile.presentation.view.NewsWidgetSettingsFragmentView
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData
import unnamed.BackPressHandler
import unnamed.ComponentLocator
import unnamed.NewsWidgetRepository
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.inject
import unnamed.visible

class NewsWidgetSettingsFragment : BaseFragment(), NewsWidgetSettingsFragmentView, BackPressHandler {

    override val layoutRes = R.layout.fragment_widget_weather_settings

    /**
     * Handed to the presenter in providePresenter, so it must be injected before the presenter is
     * created.
     */
    lateinit var getNewsWidgetsInteractor: NewsWidgetRepository

    @InjectPresenter
    lateinit var presenter: NewsWidgetSettingsFragmentPresenter

    lateinit var router: Router

    var settingsPager: ViewPager? = null
    var circlePageIndicator: CirclePageIndicator? = null
    var progress: ProgressBar? = null
    var errorText: TextView? = null
    /**
     * Created once in onCreate, so it outlives view recreation and is attached again to each new
     * pager in onViewCreated.
     */
    private lateinit var fragmentPagerAdapter: NewsWidgetSettingsAdapter

    lateinit var preferencesFacade: PreferencesFacade

    companion object {
        fun newInstance(): NewsWidgetSettingsFragment = NewsWidgetSettingsFragment()
    }

    /**
     * Returns the presenter's answer on whether the back press was consumed.
     */
    override fun onBackPressed(): Boolean = presenter.onBackClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies must be injected before the presenter is provided
        activity?.let {
            // If there is no activity, or locate returns null, injection is skipped and the
            // lateinit fields stay unset; providePresenter would then throw
            // UninitializedPropertyAccessException.
            ComponentLocator.locate(it)?.inject(this)
        }
        super.onCreate(savedInstanceState)
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        fragmentPagerAdapter = NewsWidgetSettingsAdapter(childFragmentManager)
    }

    private fun initToolbar(view: View) {
        // Needed so onOptionsItemSelected receives the home (Up) item.
        setHasOptionsMenu(true)
        val widgetToolbar: Toolbar = view.findViewById(R.id.toolbar)
        widgetToolbar.title = getString(R.string.news_widgets)
        (activity as AppCompatActivity).setSupportActionBar(widgetToolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Treats the Up arrow exactly like a back press and returns the presenter's result.
            android.R.id.home -> onBackPressed()
            else              -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        circlePageIndicator = view.findViewById(R.id.circlePageIndicator)
        settingsPager = view.findViewById(R.id.settingsPager)
        progress = view.findViewById(R.id.progress)
        errorText = view.findViewById(R.id.errorText)
        settingsPager?.adapter = fragmentPagerAdapter
        // Keeps one page on each side of the current page alive.
        settingsPager?.offscreenPageLimit = 1
    }

    @ProvidePresenter
    fun providePresenter(): NewsWidgetSettingsFragmentPresenter {
        return NewsWidgetSettingsFragmentPresenter(
                router,
                getNewsWidgetsInteractor
        )
    }

    override fun showError(error: Throwable) {
        // On error, progress and pager are hidden and only the error text stays visible.
        progress?.apply { visible = false }
        settingsPager?.apply { visible = false }
        errorText?.apply { visible = true }
        // DataNotFoundException means no widgets exist and gets its own message; every other error
        // gets the generic loading failure text.
        when (error) {
            is DataNotFoundException ->
                errorText?.apply {
                    text = getString(R.string.no_widgets_added)
                }
            else                     ->
                errorText?.apply {
                    text = getString(R.string.loading_widgets_failed)
                }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        // Progress bar and pager are toggled opposite to each other.
        progress?.apply { visible = isLoading }
        settingsPager?.apply { visible = !isLoading }
    }

    override fun showWidgets(list: List<NewsWidgetData>) {
        // The pager is shown explicitly because showError or showLoading may have hidden it.
        settingsPager?.visible = true
        fragmentPagerAdapter.setList(list)
        // The indicator shows only for more than one page: 1 widget hides it, 3 widgets show it.
        circlePageIndicator?.apply { visible = list.size > 1 }
        // The indicator is bound to the pager only after the adapter has received the new list.
        settingsPager?.let { pager ->
            circlePageIndicator?.setViewPager(pager)
        }

    }
}
