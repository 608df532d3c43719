/*
 * Switches every ImageView added directly to the watched view group to CENTER_INSIDE, so images
 * fit without cropping, and ignores removals.
 */
package ru.fenroria.news.lib.core.ads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class CenterInsideScaleListener : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
