/*
 * Runs the stored action through fire and then drops it; construction fires at once when the view
 * is already attached.
 */
package unnamed

import android.view.View

/**
 * Однократно выполняет действие, когда view прикреплено к окну
 */
class AttachCallback(view: View, onAttachAction: (() -> Unit)?) {

    private var onAttach: (() -> Unit)? = onAttachAction

    init {
        if (view.isAttachedToWindow) {
            fire()
        }
    }

    fun clear() {
        onAttach = null
    }

    fun fire() {
        onAttach?.invoke()
        // Dropping the action after invoking makes repeated fire calls do nothing.
        onAttach = null
    }
}
