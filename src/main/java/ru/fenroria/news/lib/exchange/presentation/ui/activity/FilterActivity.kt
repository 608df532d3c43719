package ru.fenroria.news.lib.exchange.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.fenroria.news.lib.exchange.R
import ru.fenroria.news.lib.exchange.presentation.ui.fragment.FilterFragment
import unnamed.BackPressHandler

/**
 * The exchange filter screen: holds FilterFragment. Back goes through the fragment (it tells the exchange list of
 * the changes), which then comes back here to close.
 */
class FilterActivity : AppCompatActivity() {

    private var closing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, FilterFragment.newInstance())
                .commit()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val handler = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BackPressHandler
        if (handler == null || closing) return super.onBackPressed()
        closing = true
        handler.onBackPressed()
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, FilterActivity::class.java)
    }
}
