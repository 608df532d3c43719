/*
 * Hosts the configuration screen for one home-screen widget: onCreate reads the widget id from the
 * launching intent, finishes at once if it is invalid, and otherwise asks the router for the
 * subclass's screen in the configFragment container. The result stays canceled until a fragment
 * calls onConfigFinished, which returns RESULT_OK with the same id. The lazily built navigator is
 * attached to navigatorHolder in onResumeFragments and detached in onPause, so it is bound only
 * while the activity is resumed.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.fragment.ConfigureWidgetFragment.ConfigurationListener
import unnamed.DiHelper
import unnamed.EventSource
import unnamed.Navigator
import unnamed.Router
import unnamed.Screen
import unnamed.inject

abstract class ConfigureActivity : AppCompatActivity(), ConfigurationListener {

    private var widgetID = AppWidgetManager.INVALID_APPWIDGET_ID
    lateinit var navigatorHolder: EventSource
    lateinit var router: Router
    /**
     * Carries the widget id back to the widget host for both the canceled and the OK result.
     */
    private val resultValue = Intent()

    abstract fun getWidgetConfigScreen(widgetId: Int): Screen

    private val navigator: Navigator by lazy(NavigatorFactory())

    private inner class NavigatorFactory : () -> ConfigureActivityNavigator {
        override fun invoke(): ConfigureActivityNavigator {
            return ConfigureActivityNavigator(this@ConfigureActivity, R.id.configFragment, supportFragmentManager)
        }
    }

    private fun showFragment() {
        val f = supportFragmentManager.findFragmentById(R.id.configFragment)
        // After recreation the fragment manager has already restored the screen, so navigating
        // again would stack a second one.
        if (f != null) return
        router.navigateTo(getWidgetConfigScreen(widgetID))
    }

    override fun onConfigFinished() {
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiHelper.getComponent(this)?.inject(this)
        val intent = intent
        val extras = intent.extras
        // Without extras the id becomes 0, which equals INVALID_APPWIDGET_ID, so the check below
        // finishes the activity.
        widgetID = extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: 0
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID)

        // Default result is canceled
        setResult(Activity.RESULT_CANCELED, resultValue)
        if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        setContentView(R.layout.activity_widget_config)
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_light))
        showFragment()
    }

    override fun onPause() {
        try {
            navigatorHolder.detach()
        } catch (_: Exception) {}
        super.onPause()
    }

    override fun onResumeFragments() {
        try {
            super.onResumeFragments()
            navigatorHolder.attach(navigator)
        } catch (_: Exception) {}
    }
}
