/*
 * Draggable fragment activity that lowers its window background alpha and postpones its enter
 * transition; instantiateFragment returns a bare androidx Fragment.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import ru.fenroria.news.lib.core.ui.activity.AbstractDraggableFragmentActivity

class StoriesActivity : AbstractDraggableFragmentActivity() {

    companion object {}

    override fun instantiateFragment(): Fragment {
        return Fragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background.alpha = 254
        postponeEnterTransition()
    }
}
