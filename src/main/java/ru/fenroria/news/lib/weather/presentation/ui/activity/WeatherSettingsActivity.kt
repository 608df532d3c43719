/*
 * Shows the city list fragment in a single container, passing it a flag that newIntent stores in
 * the launching intent. onCreate sets the layout through the overridden setContentView, which on
 * tablets shrinks the window to a dialog-sized box, then makes the background transparent and
 * installs the fragment.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.ui.fragment.CityListFragment
import unnamed.DisplayUtils
import kotlin.math.min

class WeatherSettingsActivity : AppCompatActivity() {

    companion object {

        private const val EXTRA_IS_FOR_WIDGET: String = "extra_is_for_widget"

        fun newIntent(context: Context, isForWidget: Boolean = false): Intent {
            val intent = Intent(context, WeatherSettingsActivity::class.java)
            intent.putExtra(EXTRA_IS_FOR_WIDGET, isForWidget)
            return intent
        }
    }

    private var cityListFragment: Fragment? = null

    private var isLargeScreen = false

    private fun initFragment() {

        cityListFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container)

        // A fragment found in the container was restored by the fragment manager, so a new one is
        // created only when none exists.
        if (cityListFragment == null) {
            val intent = intent
            var isForWidget = false
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    // getBoolean yields false when the key is absent, and a missing intent or
                    // extras bundle leaves the flag false as well.
                    isForWidget = extras.getBoolean(EXTRA_IS_FOR_WIDGET)
                }
            }
            cityListFragment = CityListFragment.newInstance(isForWidget)
        }
        // commitNow runs the replace synchronously, so the fragment is attached before onCreate
        // returns.
        supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                cityListFragment!!
        ).commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        window.decorView.setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        android.R.color.transparent
                )
        )
        initFragment()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        isLargeScreen = resources.getBoolean(R.bool.is_tablet)
        if (isLargeScreen) {
            val width = resources.getDimensionPixelSize(R.dimen.tablet_city_dialog_width)
            val height = resources.getDimensionPixelSize(R.dimen.tablet_city_dialog_height)
            // Height is capped to the screen height minus four standard margins; e.g. a 1000px
            // screen with 16px margins allows 936px, so a 1200px dialog height shrinks to 936.
            val windowHeight = DisplayUtils.getScreenSize(this).y -
                    resources.getDimensionPixelOffset(R.dimen.standard_margin) * 4
            window.setLayout(width, min(height, windowHeight))
        }
    }

}
