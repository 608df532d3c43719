package ru.fenroria.news.lib.news.presentation.ui.fragment

/**
 * The stories pager as its pages see it: a page asks to go on to the next story, back to the previous one, or
 * to close the viewer.
 */
interface SlideCommand {
    fun nextSlide()

    fun previousSlide()

    fun closeStories()
}
