/*
 * Pages through news detail screens by id, building a NewsDetailsFragment for the id at each
 * position. Only the visible page's fragment is resumed. setList replaces the ids and notifies.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.fenroria.news.lib.news.presentation.ui.fragment.NewsDetailsFragment

class NewsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var newsList: MutableList<Long> = arrayListOf()

    override fun getCount(): Int {
        return newsList.size
    }

    override fun getItem(position: Int): Fragment {
        val newsId = newsList[position]
        return NewsDetailsFragment.create(newsId, null, 0, true)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // Narrows the base return type to Fragment for callers.
        return super.instantiateItem(container, position) as Fragment
    }

    /**
     * getItemPosition is not overridden, so pages already created keep their fragments after this
     * notify.
     */
    fun setList(list: List<Long>) {
        newsList.clear()
        newsList.addAll(list)
        notifyDataSetChanged()
    }
}
