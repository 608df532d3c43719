package unnamed

/**
 * A host that lets its content be dragged away and tells one listener about the drags.
 */
interface DragObserver {

    fun setDragListener(listener: DragListener)

    interface DragListener {

        fun onDragStarted() {}

        /** The content is back where it started. */
        fun onDragEnded() {}

        fun onDragDismissed() {}
    }
}
