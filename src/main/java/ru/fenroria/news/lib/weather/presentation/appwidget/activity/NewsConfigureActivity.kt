/*
 * Runs the setup flow for a news widget: onCreate reads the widget id from the launching intent,
 * sets a cancelled result in advance, and opens the screen a subclass picks in the config
 * container. navigatorHolder is given the navigator in onResumeFragments and loses it in onPause.
 * onConfigFinished returns RESULT_OK with the same widget id and closes the activity.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import javax.inject.Inject

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.fragment.NewsConfigureWidgetFragment

import unnamed.DiHelper
import unnamed.EventSource
import unnamed.Navigator
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.Screen
import unnamed.inject

/**
 * Base configuration screen for the news app widgets.
 */
abstract class NewsConfigureActivity : AppCompatActivity(), NewsConfigureWidgetFragment.ConfigurationListener {

    /**
     * Read from the intent in onCreate. If it is INVALID_APPWIDGET_ID, the activity finishes
     * without showing a screen.
     */
    private var widgetID: Int = 0

    /**
     * Holds the widget id for both the cancelled result and the OK result.
     */
    private val resultValue = Intent()

    @Inject
    lateinit var preferencesFacade: PreferencesFacade
    @Inject
    lateinit var router: Router
    @Inject
    lateinit var navigatorHolder: EventSource

    private val navigator: Navigator by lazy {
        ConfigureNavigator(this, R.id.configFragment, supportFragmentManager)
    }

    private fun showFragment() {
        // After the activity is recreated, the fragment is restored in the container, so
        // navigating again would add a second copy.
        if (supportFragmentManager.findFragmentById(R.id.configFragment) != null) return

        router.navigateTo(getWidgetConfigScreen(widgetID))
    }

    override fun onConfigFinished() {
        setResult(RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        DiHelper.getComponent(this)?.inject(this)

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        widgetID = extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // If this activity was started with an intent without an app widget ID, finish with an error.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID)

        // Set in advance so that backing out or finishing early reports a cancellation that
        // carries the widget id.
        setResult(RESULT_CANCELED, resultValue)

        if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setContentView(R.layout.activity_widget_config)

        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_light))

        showFragment()
    }

    override fun onResumeFragments() {
        try {
            super.onResumeFragments()
            // Attached after super.onResumeFragments, so restored fragments are resumed before
            // navigation starts.
            navigatorHolder.attach(navigator)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        try {
            // Detached before super.onPause, so navigation stops before the activity pauses.
            navigatorHolder.detach()
        } catch (e: Exception) {
        }
        super.onPause()
    }

    abstract fun getWidgetConfigScreen(widgetId: Int): Screen
}
