/*
 * Drag listener whose start, end and dismiss callbacks all do nothing.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity

import unnamed.DragObserver

class NoOpDragListener internal constructor() : DragObserver.DragListener {
    override fun onDragStarted() {}
    override fun onDragEnded() {}
    override fun onDragDismissed() {}
}
