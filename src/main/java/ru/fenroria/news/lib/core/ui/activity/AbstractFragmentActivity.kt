/*
 * Hosts one fragment in the fragment_container of activity_container. initFragment reuses a
 * fragment the manager already holds, asks the subclass for a new one only when none exists, and
 * attaches it using synchronous commits.
 */
package ru.fenroria.news.lib.core.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.core.R

abstract class AbstractFragmentActivity : AppCompatActivity() {

    private var fragment: Fragment? = null


    abstract fun instantiateFragment(): Fragment


    private fun initFragment() {
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (fragment == null) {
            fragment = instantiateFragment()

            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment!!).commitNow()
        }

        // Attach runs for both the reused fragment and the new one.
        supportFragmentManager.beginTransaction().attach(fragment!!).commitNow()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        try {
            initFragment()
        } catch (e: Exception) {
        }

    }
}
