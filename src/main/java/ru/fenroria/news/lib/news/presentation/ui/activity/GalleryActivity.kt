/*
 * Opens GalleryFragment inside the draggable fragment activity base, started through the explicit
 * Intent from createIntent.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ru.fenroria.news.lib.core.ui.activity.AbstractDraggableFragmentActivity
import ru.fenroria.news.lib.news.presentation.ui.fragment.GalleryFragment

class GalleryActivity : AbstractDraggableFragmentActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, GalleryActivity::class.java)
        }
    }

    override fun instantiateFragment(): Fragment {
        return GalleryFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background.alpha = 254
        // Holds the enter transition until startPostponedEnterTransition is called; unlike
        // DigestPhotoActivity, no default result is set here.
        postponeEnterTransition()
    }
}
