/*
 * Opens DigestPhotoFragment inside the draggable fragment activity base, started through the
 * explicit Intent from createIntent, which carries no extras.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ru.fenroria.news.lib.core.ui.activity.AbstractDraggableFragmentActivity
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestPhotoFragment

class DigestPhotoActivity : AbstractDraggableFragmentActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, DigestPhotoActivity::class.java)
        }
    }

    override fun instantiateFragment(): Fragment {
        return DigestPhotoFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background.alpha = 254
        // The enter transition waits until startPostponedEnterTransition is called.
        postponeEnterTransition()
        // The result starts as RESULT_CANCELED, so a caller sees cancellation unless it is
        // replaced before the activity finishes.
        setResult(Activity.RESULT_CANCELED)
    }
}
