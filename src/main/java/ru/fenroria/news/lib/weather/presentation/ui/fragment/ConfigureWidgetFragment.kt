/*
 * Lets the user set up a home-screen weather widget, either a new one or an existing one being
 * updated. newInstance packs the widget type, ID and update flag into arguments, and onCreate
 * reads them before the presenter is built. The presenter drives the screen through the view
 * callbacks: loading state, errors, binding the config, drawing the preview and pushing
 * RemoteViews to AppWidgetManager. Config edits and city search results go back to the presenter,
 * while picks from FrequencyDialog go to the config view holder. The device wallpaper is drawn
 * behind the preview, and the fragment asks for storage permission when the wallpaper cannot be
 * read.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.presenter.ConfigureWidgetFragmentPresenter
import ru.fenroria.news.lib.weather.presentation.ui.activity.WeatherSettingsActivity
import ru.fenroria.news.lib.weather.presentation.view.ConfigureWidgetFragmentView

import unnamed.GetWidgetDataInteractor
import unnamed.SaveWidgetDataInteractor
import unnamed.DisplayUtils
import unnamed.WeatherWidgetType
import unnamed.WeatherWidgetRenderer
import unnamed.TemperatureFormatter
import unnamed.WeatherIconUtils
import unnamed.DiHelper
import unnamed.WidgetConfig
import unnamed.hide
import unnamed.setVisible
import unnamed.WidgetData
import unnamed.ConfigViewHolder
import unnamed.inject

class ConfigureWidgetFragment : BaseFragment(), ConfigureWidgetFragmentView, ConfigViewHolder.ViewHolderCallbacks, FrequencyDialog.FrequencyDialogListener {

    companion object {
        private const val EXTRA_TYPE = "widgetType"
        private const val EXTRA_ID = "widgetID"
        private const val EXTRA_IS_UPDATE = "extraUpdateFlag"
        /**
         * Used only for the storage permission request. City search uses its own field with the
         * same value, but the two never clash because permission results and activity results
         * arrive through different callbacks.
         */
        private const val REQUEST_CODE = 101

        /**
         * The type is stored as its toString and read back with WeatherWidgetType.valueOf, so that
         * string must be one valueOf accepts.
         */
        fun newInstance(widgetType: WeatherWidgetType, widgetId: Int, isUpdate: Boolean = false) : ConfigureWidgetFragment{
            val bundle = Bundle()
            bundle.putString(EXTRA_TYPE, widgetType.toString())
            bundle.putInt(EXTRA_ID, widgetId)
            bundle.putBoolean(EXTRA_IS_UPDATE, isUpdate)
            val fragment = ConfigureWidgetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val searchCityRequestCode = 101

    override val layoutRes = R.layout.fragment_widget_config
    private var widgetID: Int = 0
    private var isUpdate : Boolean = false
    @InjectPresenter lateinit var presenter: ConfigureWidgetFragmentPresenter
    private lateinit var widgetType: WeatherWidgetType
    /**
     * Created from the widget type in onCreate; it draws the preview into the FrameLayout and
     * fills the real widget's RemoteViews.
     */
    private lateinit var updateStrategy : WeatherWidgetRenderer

    @Inject lateinit var getWidgetDataInteractor: GetWidgetDataInteractor
    @Inject lateinit var saveWidgetDataInteractor: SaveWidgetDataInteractor

    private var widgetPreview : FrameLayout? = null
    private var configurationListener: ConfigurationListener? = null
    interface ConfigurationListener {
        fun onConfigFinished()
    }

    override fun onConfigStateChanged(newConfig: WidgetConfig) {
        presenter.onConfigStateChanged(newConfig)
    }

    /**
     * Opens the settings activity for choosing a city; the result comes back in onActivityResult
     * under searchCityRequestCode.
     */
    override fun onSearchCityClicked() {
        startActivityForResult(WeatherSettingsActivity.newIntent(requireContext(), true),
                searchCityRequestCode)
    }

    private lateinit var configViewHolder: ConfigViewHolder
    private var previewProgress: ProgressBar? = null
    private var errorText: TextView? = null
    private var configBody: ConstraintLayout? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled searches and other request codes are ignored; only a successful city pick
        // makes the presenter reload the city.
        if (requestCode == searchCityRequestCode && resultCode == Activity.RESULT_OK) {
            presenter.updateCity()
        }
    }

    @ProvidePresenter
    fun providePresenter(): ConfigureWidgetFragmentPresenter {
        // The presenter gets the application context rather than the fragment's, so it does not
        // hold on to the hosting activity.
        return ConfigureWidgetFragmentPresenter(widgetType, widgetID, isUpdate, getWidgetDataInteractor, saveWidgetDataInteractor, requireContext().applicationContext)
    }

    /**
     * Injection and the argument reads come before super.onCreate, so the fields are set if the
     * presenter is provided during it. providePresenter reads widgetType and both interactors, and
     * unset lateinit fields throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            DiHelper.getComponent(it)?.inject(this)
        }
        widgetID = requireArguments().getInt(EXTRA_ID)
        // The !! throws if the fragment was built without newInstance and has no type argument.
        widgetType = WeatherWidgetType.valueOf(requireArguments().getString(EXTRA_TYPE)!!)
        isUpdate = requireArguments().getBoolean(EXTRA_IS_UPDATE)
        super.onCreate(savedInstanceState)
        updateStrategy = widgetType.createState(widgetID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createButton = view.findViewById(R.id.createButton)
        configBody = view.findViewById(R.id.configBody)
        widgetPreview = view.findViewById(R.id.widgetPreview)
        previewProgress = view.findViewById(R.id.previewProgress)
        errorText = view.findViewById(R.id.errorText)

        // In update mode the create button is hidden, so the create action is never offered.
        if (isUpdate) {
            createButton?.hide()
        } else {
            createButton?.setOnClickListener {
                presenter.onCreateButtonClicked()
            }
            createButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_config_button)
        }
        initDemoContainer()
        // configViewHolder is assigned only when configBody is found; otherwise showWidgetConfig
        // and onFrequencyClicked throw on the unset lateinit.
        configBody?.let{
            configViewHolder = ConfigViewHolder(it, this, childFragmentManager)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements ConfigurationListener is told when an update finishes;
        // otherwise finish(true) does nothing.
        if (context is ConfigurationListener) {
            configurationListener = context
        }
    }

    override fun showWidgetPreview(data: WidgetData, config: WidgetConfig) {
        widgetPreview?.let {
            updateStrategy.renderPreview(data, config, it)
        }
    }

    /**
     * Crops the wallpaper to the preview's shape so the widget is previewed against the real home
     * screen.
     */
    @SuppressLint("MissingPermission")
    private fun initDemoContainer() {

        try {
            val wallpaperDrawable = WallpaperManager.getInstance(context).drawable
            if (wallpaperDrawable != null) {
                val screenWidth = DisplayUtils.getScreenSize(requireContext()).x
                val widgetRelativeHeight = resources.getDimension(R.dimen.widget_preview_container_height)
                // Width over height of the preview area, in pixels; for example, a 1080 px wide
                // screen and a 360 px container give a ratio of 3.0, passed to fitToAspectRatio.
                val widgetAspectRatio = screenWidth * 1f / widgetRelativeHeight
                val rawBitmap = WeatherIconUtils.drawableToBitmap(wallpaperDrawable)
                val bitmap = TemperatureFormatter.fitToAspectRatio(rawBitmap, widgetAspectRatio)
                widgetPreview?.background = BitmapDrawable(resources, bitmap)
            } else {
                widgetPreview?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
        } catch (e: SecurityException) {
            // The wallpaper cannot be read without the storage permission
            widgetPreview?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            // If the user grants the permission, onRequestPermissionsResult runs initDemoContainer
            // again and the wallpaper replaces the plain color.
            setupPermissions()
        } catch (e: LinkageError) {
            // No wallpaper service on this platform (Robolectric can't load WallpaperManager): the plain color stays
            widgetPreview?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    override fun createWidgetPreview() {
        widgetPreview?.let {
            updateStrategy.addPreview(it)
        }
    }

    private fun setupPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted. Only the first entry is
            // checked because only one permission is requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initDemoContainer()
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        previewProgress?.setVisible(isLoading)
    }

    override fun showError(error: Throwable) {
        errorText?.setVisible(true)
        // The create button is relabelled with the finish text. In update mode the button is
        // hidden, so the new label is not seen.
        createButton?.text = resources.getString(R.string.finish)
        // A missing connection gets its own message; any other throwable falls back to the generic
        // loading error.
        if (error is NoInternetConnectionException) {
            errorText?.text = resources.getString(R.string.network_error)
        } else {
            errorText?.text = resources.getString(R.string.weather_loading_error)
        }
    }

    override fun onFrequencyClicked(id: Int) {
        configViewHolder.setFrequency(id)
    }

    override fun showWidgetConfig(config: WidgetConfig) {
        configViewHolder.bindConfig(config)
    }

    /**
     * Builds fresh RemoteViews from the type's layout, lets the renderer fill them, and then
     * replaces the widget's whole view with them.
     */
    override fun updateWidgetUI(appWidgetId: Int, data: WidgetData, config: WidgetConfig) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val updateViews = RemoteViews(requireContext().packageName, widgetType.layoutId)
        updateStrategy.updateRemoteViews(data, config, updateViews, requireContext())
        appWidgetManager.updateAppWidget(appWidgetId, updateViews)
    }

    /**
     * Stays null until onViewCreated, so a showError call before then leaves the button alone.
     */
    private var createButton: Button? = null

    /**
     * An update hands control to the host listener; a new widget ends the configuration activity.
     */
    override fun finish(isUpdate: Boolean) {
        if (isUpdate) {
            configurationListener?.onConfigFinished()
        } else {
            activity?.finish()
        }
    }
}
