package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * [action] will be called for all views in a tree originated from [view].
 * All ViewGroups are traversed post-order.
 */
internal fun forEachView(view: View, action: (View) -> Unit) {
    forEachViewRecursive(view, action)
}

/**
 * Children are visited before their parent. For a group G holding A and B, the order is A, B, G. A
 * non-group view is passed to action once.
 */
private fun forEachViewRecursive(view: View, action: (View) -> Unit) {
    if (view !is ViewGroup) {
        action(view)
        return
    }

    for (child in view.children) {
        forEachViewRecursive(child, action)
    }
    action(view)
}
