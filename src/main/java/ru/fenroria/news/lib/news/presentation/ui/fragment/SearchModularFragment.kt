/*
 * Modular screen whose list part is a nested SearchFragment.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

class SearchModularFragment : NewsModularFragment() {

    override fun getListFragment(): AbstractListFragment = SearchFragment.newInstance(true)

    companion object

}
