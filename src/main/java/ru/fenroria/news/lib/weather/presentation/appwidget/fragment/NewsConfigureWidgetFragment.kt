/*
 * Reads the widget type, id and update flag from the arguments, picks that type's
 * NewsWidgetUpdateStrategy and passes all of them to a Moxy presenter, which drives the screen
 * through the view callbacks below. createWidgetPreview inflates the preview into widgetPreview,
 * and showWidgetPreview or showListWidgetPreview then refill it. updateWidgetUI and
 * updateListWidgetUI redraw the real home-screen widget through RemoteViews. Setting changes go
 * back to the presenter as copies of the last shown config, so nothing is sent before
 * showWidgetConfig has run.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FrequencyDialog
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsWidgetUpdateStrategy

import unnamed.DiHelper
import unnamed.NewsWidgetRepository
import unnamed.inject
import unnamed.setVisible

/**
 * Configures one news widget, when it is placed (Create saves and closes) or from the settings (isUpdate: each
 * change is saved and pushed to the widget at once). Shows the widget with the latest news over the settings:
 * whether the update time shows, how often it refreshes.
 */
class NewsConfigureWidgetFragment : BaseFragment(), NewsConfigureWidgetFragmentView,
    FrequencyDialog.FrequencyDialogListener {

    companion object {
        private const val EXTRA_TYPE = "widgetType"
        private const val EXTRA_ID = "widgetID"
        private const val EXTRA_IS_UPDATE = "extraUpdateFlag"

        /**
         * The type is stored by its enum name and read back with valueOf, so renaming a constant
         * breaks fragments recreated from older arguments.
         */
        fun newInstance(widgetType: NewsWidgetType, widgetId: Int, isUpdate: Boolean = false): NewsConfigureWidgetFragment =
            NewsConfigureWidgetFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TYPE, widgetType.name)
                    putInt(EXTRA_ID, widgetId)
                    putBoolean(EXTRA_IS_UPDATE, isUpdate)
                }
            }
    }

    /** The host that closes when the configuration is done. */
    interface ConfigurationListener {
        fun onConfigFinished()
    }

    override val layoutRes = R.layout.fragment_news_widget_config

    @InjectPresenter
    lateinit var presenter: NewsConfigureWidgetFragmentPresenter

    /**
     * Filled by the inject call in onCreate, and read by providePresenter.
     */
    lateinit var newsWidgetRepository: NewsWidgetRepository

    private var widgetId = 0
    private var isUpdate = false
    private lateinit var widgetType: NewsWidgetType
    private lateinit var updateStrategy: NewsWidgetUpdateStrategy
    /**
     * Null until the presenter shows a config; the switch and the frequency row ignore input while
     * it is null.
     */
    private var config: NewsWidgetConfig? = null
    private var configurationListener: ConfigurationListener? = null

    private var widgetPreview: FrameLayout? = null
    /**
     * The group that the strategy inflated into widgetPreview. It is cleared in onDestroyView, so
     * later data is not drawn into a dead view.
     */
    private var preview: ViewGroup? = null
    private var previewProgress: ProgressBar? = null
    private var errorText: TextView? = null
    private var updateTimeSwitch: SwitchCompat? = null
    private var frequencyValue: TextView? = null
    private var createButton: Button? = null

    @ProvidePresenter
    fun providePresenter(): NewsConfigureWidgetFragmentPresenter = NewsConfigureWidgetFragmentPresenter(
        widgetType, widgetId, isUpdate, requireContext().applicationContext, newsWidgetRepository
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and arguments come first: the presenter is made in super.onCreate.
        DiHelper.getComponent(requireContext())?.inject(this)
        widgetId = requireArguments().getInt(EXTRA_ID)
        // A missing type argument throws on !!, and an unknown name throws in valueOf.
        widgetType = NewsWidgetType.valueOf(requireArguments().getString(EXTRA_TYPE)!!)
        isUpdate = requireArguments().getBoolean(EXTRA_IS_UPDATE)
        updateStrategy = widgetType.getUpdateStrategy(widgetId)
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, this stays null, and finish then ends the
        // activity.
        configurationListener = context as? ConfigurationListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        widgetPreview = view.findViewById(R.id.widgetPreview)
        previewProgress = view.findViewById(R.id.previewProgress)
        errorText = view.findViewById(R.id.errorText)
        updateTimeSwitch = view.findViewById(R.id.updateTimeSwitch)
        frequencyValue = view.findViewById(R.id.frequencyValue)
        createButton = view.findViewById(R.id.createButton)

        updateTimeSwitch?.setOnCheckedChangeListener { _, isChecked ->
            config?.takeIf { it.isUpdateTimeVisible != isChecked }?.let {
                presenter.onConfigStateChanged(it.copy(isUpdateTimeVisible = isChecked))
            }
        }
        view.findViewById<View>(R.id.frequencyRow).setOnClickListener {
            // The dialog's choice comes back through onFrequencyClicked.
            if (config != null) FrequencyDialog().show(childFragmentManager, FrequencyDialog.TAG)
        }
        // An opened widget saves each change at once: it has no Create button.
        if (isUpdate) {
            createButton?.setVisible(false)
        } else {
            createButton?.setOnClickListener { presenter.onCreateButtonClicked() }
        }
    }

    override fun onDestroyView() {
        preview = null
        super.onDestroyView()
    }

    /** The chosen refresh period, in seconds. */
    override fun onFrequencyClicked(position: Int) {
        // As with the switch, a choice made before any config is shown is dropped.
        config?.let { presenter.onConfigStateChanged(it.copy(updateIntervalInSeconds = position.toLong())) }
    }

    override fun showLoading(isLoading: Boolean) {
        previewProgress?.setVisible(isLoading)
    }

    override fun createWidgetPreview(widgetType: NewsWidgetType) {
        // Without the container there is no view yet, and preview keeps its old value.
        widgetPreview?.let { preview = updateStrategy.addPreview(it) }
    }

    override fun showWidgetConfig(config: NewsWidgetConfig) {
        this.config = config
        updateTimeSwitch?.isChecked = config.isUpdateTimeVisible
        val values = resources.getIntArray(R.array.refresh_value)
        val labels = resources.getStringArray(R.array.refresh_frequency)
        // values and labels are parallel arrays, and the rate's index in values picks the label.
        // With values [900, 1800], a rate of 1800 gives index 1 and the second label. A rate
        // missing from values gives -1, getOrNull returns null and the text is empty.
        frequencyValue?.text = labels.getOrNull(values.indexOf(config.refreshRate.toInt())).orEmpty()
    }

    override fun showWidgetPreview(data: NewsDetailsWidget?, config: NewsWidgetConfig) {
        // Before createWidgetPreview, or after the view is destroyed, the data is dropped. A null
        // item leaves the preview as it was.
        val preview = preview ?: return
        if (data != null) updateStrategy.updateWidgetPreview(data, config, preview)
    }

    override fun showListWidgetPreview(list: List<NewsDetailsWidget>, config: NewsWidgetConfig) {
        preview?.let { updateStrategy.updateListWidgetPreview(list, config, it) }
    }

    override fun showError(error: Throwable) {
        previewProgress?.setVisible(false)
        errorText?.setVisible(true)
        // Only NoInternetConnectionException gets the network message; every other error shows the
        // general loading error.
        errorText?.setText(if (error is NoInternetConnectionException) R.string.network_error else R.string.news_loading_error)
    }

    override fun updateWidgetUI(widgetId: Int, data: NewsDetailsWidget, config: NewsWidgetConfig) {
        // A detached fragment has no context, and the home-screen widget is then left as it is.
        val context = context ?: return
        val views = RemoteViews(context.packageName, widgetType.viewRes)
        updateStrategy.updateWidgetUI(data, config, views, context)
        // The new RemoteViews replace the widget's whole layout.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    override fun updateListWidgetUI(widgetId: Int, list: List<NewsDetailsWidget>, config: NewsWidgetConfig) {
        val context = context ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, widgetType.viewRes)
        updateStrategy.updateListWidgetUI(list, config, views, context)
        appWidgetManager.updateAppWidget(widgetId, views)
        // Sent after updateAppWidget, so the notice about changed data reaches the widget that
        // already has its new views.
        updateStrategy.notifyAppWidgetViewDataChanged(widgetId, appWidgetManager)
    }

    /**
     * A new widget is done once created ([isUpdate] true after Create): the host returns OK to the launcher. A
     * failed start (nothing loaded) closes the screen without a widget.
     */
    override fun finish(isUpdate: Boolean) {
        val listener = configurationListener
        // The parameter shadows the field, so only the value passed in decides whether the host is
        // told or the activity is finished.
        if (isUpdate && listener != null) listener.onConfigFinished() else activity?.finish()
    }
}
