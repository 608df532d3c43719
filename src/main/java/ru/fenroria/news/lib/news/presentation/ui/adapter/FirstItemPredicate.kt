/*
 * Function object that returns true only for adapter position 0, the first item in a list.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

internal object FirstItemPredicate : Function1<Int, Boolean> {
    private fun isFirstItem(position: Int) = position == 0

    override fun invoke(p: Int): Boolean {
        return isFirstItem(p)
    }

}
