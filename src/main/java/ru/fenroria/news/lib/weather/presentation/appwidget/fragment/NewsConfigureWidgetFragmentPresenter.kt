/*
 * Drives the setup screen of a news home-screen widget: on first view attach it loads the widget's
 * stored config and news items from the repository, keeps them in presenter fields, and pushes the
 * config and previews to the view. Config edits from the view replace the held config and refresh
 * the preview. When an existing widget is being edited, each edit is also saved and redrawn at
 * once. A new widget is saved only on the create button. Widget4x3 and the two FONTANKA types are
 * drawn from the whole list, and the other types from a single item.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.fragment

import android.content.Context
import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider
import unnamed.NewsWidgetRepository

/**
 * isUpdate decides whether each config change is saved to the repository immediately or only when
 * the create button is pressed.
 */
@InjectViewState
class NewsConfigureWidgetFragmentPresenter(
    private val widgetType: NewsWidgetType,
    private val widgetId: Int,
    private val isUpdate: Boolean,
    private val appContext: Context,
    private val getNewsListInteractor: NewsWidgetRepository
) : BasePresenter<NewsConfigureWidgetFragmentView>() {

    /**
     * Holds the full item list from the last successful load and stays null until then; list-style
     * previews and updates read it.
     */
    private  var list: List<NewsDetailsWidget>? = null

    /**
     * Set by the data load and replaced by every config change; onCreateButtonClicked uses its
     * initialization to tell whether loading finished.
     */
    private lateinit var currentConfig: NewsWidgetConfig

    /**
     * The first loaded item, which is what single-item widget types preview and draw.
     */
    private lateinit var newsDetails: NewsDetailsWidget
    /**
     * Loads the widget's data asynchronously; success fills list, currentConfig and newsDetails
     * and shows the previews, and failure is passed to showError.
     */
    private fun getWidgetData() {
        getNewsListInteractor.getWidgetData(widgetId, widgetType)
            .subscribe({

                list = it.data

                // List-style types get showListWidgetPreview in addition to the single-item
                // preview, while the remaining types get only the single-item preview.
                if (widgetType != NewsWidgetType.Widget4x3) {

                    if (widgetType == NewsWidgetType.Widget4x1FONTANKA || widgetType == NewsWidgetType.Widget4x2FONTANKA) {
                        this.currentConfig = it.config
                        // The data is non-empty (with no news getWidgetData fails instead), as
                        // first() throws on an empty list.
                        newsDetails = it.data!!.first()!!
                        viewState.showLoading(false)
                        viewState.createWidgetPreview(widgetType)
                        viewState.showWidgetConfig(this.currentConfig)
                        viewState.showWidgetPreview(it.data.first()!!, this.currentConfig)
                        viewState.showListWidgetPreview(it.data, this.currentConfig)
                    } else {
                        this.currentConfig = it.config
                        newsDetails = it.data!!.first()!!
                        viewState.showLoading(false)
                        viewState.createWidgetPreview(widgetType)
                        viewState.showWidgetConfig(this.currentConfig)
                        viewState.showWidgetPreview(it.data.firstOrNull(), this.currentConfig)
                    }

                } else {
                    this.currentConfig = it.config
                    newsDetails = it.data!!.first()!!
                    viewState.showLoading(false)
                    viewState.createWidgetPreview(widgetType)
                    viewState.showWidgetConfig(this.currentConfig)
                    viewState.showWidgetPreview(it.data.first()!!, this.currentConfig)
                    viewState.showListWidgetPreview(it.data, this.currentConfig)

                }

            }, {
                viewState.showError(it)
            }).addToComposite()
    }

    fun onConfigStateChanged(newConfig: NewsWidgetConfig) {

        // Compared before currentConfig is overwritten, since the old value is needed; for
        // example, going from a refresh rate of 30 to 60 gives true.
        val shouldRescheduleUpdate = newConfig.refreshRate != this.currentConfig.refreshRate

        this.currentConfig = newConfig
        viewState.showWidgetConfig(newConfig)

        if (widgetType != NewsWidgetType.Widget4x3) {

            if (widgetType == NewsWidgetType.Widget4x1FONTANKA || widgetType == NewsWidgetType.Widget4x2FONTANKA) {
                viewState.showListWidgetPreview(list!!, this.currentConfig)
            }else{
                viewState.showWidgetPreview(newsDetails, this.currentConfig)
            }

        } else {

            viewState.showListWidgetPreview(list!!, this.currentConfig)
        }

        // For a widget still being created nothing is saved here, and onCreateButtonClicked saves
        // the final config instead.
        if (isUpdate) {

            getNewsListInteractor.updateWidgetConfig(widgetId, this.currentConfig)
                .subscribe({ newsWidgetEntry ->

                    if (widgetType != NewsWidgetType.Widget4x3) {

                        if (widgetType == NewsWidgetType.Widget4x1FONTANKA || widgetType == NewsWidgetType.Widget4x2FONTANKA) {
                            viewState.updateListWidgetUI(widgetId, list!!, this.currentConfig)
                        }else{
                            viewState.updateWidgetUI(widgetId, newsDetails, this.currentConfig)
                        }

                    } else {

                        viewState.updateListWidgetUI(widgetId, list!!, this.currentConfig)
                    }

                    // The update is rescheduled only when the refresh rate changed, so edits to
                    // other settings leave the current schedule as it is.
                    if (shouldRescheduleUpdate)
                        NewsWidgetProvider.scheduleUpdateWidget(
                            appContext,
                            widgetId,
                            widgetType,
                            this.currentConfig.refreshRate
                        )
                }, {
                    viewState.showError(it)
                }).addToComposite()
        }
    }

    fun onCreateButtonClicked() {

        // If the load has not succeeded yet, the screen closes with false and nothing is saved.
        if (!::currentConfig.isInitialized) {

            viewState.finish(false)

            return
        }

        getNewsListInteractor.updateWidgetConfig(widgetId, currentConfig)
            .subscribe({ newsWidgetEntry ->

                if (widgetType != NewsWidgetType.Widget4x3) {

                    if (widgetType == NewsWidgetType.Widget4x1FONTANKA || widgetType == NewsWidgetType.Widget4x2FONTANKA) {
                        viewState.updateListWidgetUI(widgetId, list!!, this.currentConfig)
                    }else{
                        viewState.updateWidgetUI(widgetId, newsDetails, this.currentConfig)
                    }

                } else {

                    viewState.updateListWidgetUI(widgetId, list!!, this.currentConfig)
                }

                // Scheduling happens on every successful create, so a new widget always gets a
                // periodic update at its configured rate.
                NewsWidgetProvider.scheduleUpdateWidget(
                    appContext,
                    widgetId,
                    widgetType,
                    currentConfig.refreshRate
                )
                // The screen finishes with true only after the save succeeds, and on error it
                // stays open and shows the error.
                viewState.finish(true)
            }, {
                viewState.showError(it)
            }).addToComposite()

    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Moxy calls onFirstViewAttach once per presenter, so the data is loaded once even if the
        // view is recreated.
        getWidgetData()
    }
}
