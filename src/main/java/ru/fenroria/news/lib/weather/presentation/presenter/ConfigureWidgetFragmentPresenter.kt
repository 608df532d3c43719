/*
 * Drives a widget configuration screen through a moxy view state, with every subscription added
 * through addToComposite. On first attach it loads the stored data and config for the widget id
 * and type, then creates and fills a preview. Each edit from the view replaces currentConfig and
 * redraws the preview; when isUpdate is true the edit is also saved at once, and the placed widget
 * is redrawn and rescheduled if its interval changed. updateCity fetches again and merges only the
 * city fields into the current settings. The create button saves, redraws the widget, schedules
 * periodic updates and closes the screen.
 */
package ru.fenroria.news.lib.weather.presentation.presenter

import android.content.Context
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.weather.presentation.view.ConfigureWidgetFragmentView
import ru.fenroria.news.lib.weather.presentation.widget.provider.WeatherWidgetProvider
import unnamed.GetWidgetDataInteractor
import unnamed.SaveWidgetDataInteractor
import unnamed.WeatherWidgetType
import unnamed.WidgetConfig
import unnamed.WidgetData

@InjectViewState
class ConfigureWidgetFragmentPresenter constructor(private val widgetType: WeatherWidgetType, private val widgetId: Int, private val isUpdate: Boolean, private val getWidgetDataInteractor: GetWidgetDataInteractor, private val saveWidgetDataInteractor: SaveWidgetDataInteractor, private val appContext: Context) : BasePresenter<ConfigureWidgetFragmentView>() {
    /**
     * Set by the first successful load or by onConfigStateChanged; the isInitialized checks guard
     * paths that can run before any load has succeeded.
     */
    private lateinit var currentConfig: WidgetConfig
    /**
     * The data drawn in the preview; updateCity replaces it without touching currentConfig.
     */
    private lateinit var widgetData: WidgetData

    /**
     * Runs once from onFirstViewAttach; on failure neither field is set, so no preview is created.
     */
    private fun getWidgetData() {
        addToComposite(getWidgetDataInteractor
                .getWidgetData(widgetId, widgetType)
                .doOnSubscribe {
                    viewState.showLoading(true)
                }
                .subscribe({ widgetData ->
                    currentConfig = widgetData.config
                    this.widgetData = widgetData.data
                    viewState.showLoading(false)
                    // The preview is created before it is first filled with data.
                    viewState.createWidgetPreview()
                    viewState.showWidgetConfig(currentConfig)
                    viewState.showWidgetPreview(this.widgetData, currentConfig)
                }, { throwable ->
                    viewState.showLoading(false)
                    viewState.showError(throwable)
                })
        )
    }

    fun onConfigStateChanged(newConfig: WidgetConfig) {
        // Compare before currentConfig is reassigned, or the check would always be false. Throws
        // if called before widgetData has been set.
        val changedUpdateInterval = !this::currentConfig.isInitialized || newConfig.updateInterval != currentConfig.updateInterval
        currentConfig = newConfig
        viewState.showWidgetPreview(widgetData, currentConfig)
        viewState.showWidgetConfig(currentConfig)

        // With isUpdate false, edits stay in memory until onCreateButtonClicked saves them.
        if (isUpdate) {
            addToComposite(saveWidgetDataInteractor
                    .save(widgetId, currentConfig)
                    .subscribe({
                        viewState.updateWidgetUI(widgetId, widgetData, currentConfig)

                        // Reschedules only when there was no previous config or the interval
                        // differs, so an unchanged interval skips the enqueue.
                        if (changedUpdateInterval) {
                            WeatherWidgetProvider.enqueuePeriodicUpdate(appContext,
                                    widgetId, widgetType, currentConfig.updateInterval)
                        }
                    }, { throwable ->
                        viewState.showError(throwable)
                    }))
        }
    }

    /**
     * Fetches with the extra flag true; success goes through onConfigStateChanged, so in update
     * mode the merged config is saved as well.
     */
    fun updateCity() {
        addToComposite(getWidgetDataInteractor
                .getWidgetData(widgetId, widgetType, true)
                .doOnSubscribe {
                    viewState.showLoading(true)
                }
                .subscribe({ widgetData ->

                    this.widgetData = widgetData.data

                    viewState.showLoading(false)
                    // After a failed first load the preview was never created.
                    if (!this::currentConfig.isInitialized) viewState.createWidgetPreview()

                    // Keep the current settings and take only the city from the refreshed config
                    onConfigStateChanged(if (this::currentConfig.isInitialized) WidgetConfig.Builder(widgetType)
                            .from(currentConfig)
                            .apply {
                                setCity(widgetData.config.city)
                                setCityName(widgetData.config.cityName)
                            }
                            .build() else
                        widgetData.config)
                }, { throwable ->
                    viewState.showLoading(false)
                    viewState.showError(throwable)
                }))

    }

    /**
     * With no loaded config there is nothing to save, so the screen closes reporting false.
     */
    fun onCreateButtonClicked() {
        if (!this::currentConfig.isInitialized) {
            viewState.finish(false)
            return
        }
        addToComposite(saveWidgetDataInteractor
                .save(widgetId, currentConfig)
                .subscribe({
                    viewState.updateWidgetUI(widgetId, widgetData, currentConfig)
                    // Scheduled on every successful save here, unlike onConfigStateChanged, which
                    // schedules only on an interval change.
                    WeatherWidgetProvider.enqueuePeriodicUpdate(appContext, widgetId, widgetType,
                            currentConfig.updateInterval)
                    // Closes with true only after the save succeeds; on error the screen stays
                    // open and shows the error.
                    viewState.finish(true)
                }, { throwable ->
                    viewState.showError(throwable)
                }))

    }

    /**
     * Moxy calls this only when the first view attaches, so the load runs once per presenter and
     * not on every reattach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getWidgetData()
    }
}
