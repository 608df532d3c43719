/*
 * Opens DigestVideoFragment through the non-draggable fragment activity base; createIntent builds
 * the explicit Intent that starts it.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import ru.fenroria.news.lib.core.ui.activity.AbstractFragmentActivity
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestVideoFragment

class DigestVideoActivity : AbstractFragmentActivity() {

    companion object {

        /**
         * Callers need only a Context, and the activity reads nothing from the Intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DigestVideoActivity::class.java)
        }
    }

    override fun instantiateFragment(): Fragment {
        return DigestVideoFragment.create()
    }
}
