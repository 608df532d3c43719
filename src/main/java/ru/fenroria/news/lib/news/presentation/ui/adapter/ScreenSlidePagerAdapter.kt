package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.fenroria.news.lib.news.presentation.ui.fragment.StoriesFragment
import unnamed.NewsStat

class ScreenSlidePagerAdapter(fragmentActivity: Fragment) :
    FragmentStateAdapter(fragmentActivity) {
    var list: List<NewsStat> = arrayListOf()
    var mapFragment: HashMap<Int, StoriesFragment> = hashMapOf()

    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment {
        val item = list.getOrNull(position)
        // A position past the end of list falls back to story id 0L. Each created fragment is
        // stored by position so getFragment can return it.
        return StoriesFragment.newInstance(item?.id ?: 0L).also {
            mapFragment[position] = it
        }
    }
    /**
     * Only positions already passed to createFragment have an entry in mapFragment.
     */
    fun getFragment(position: Int): StoriesFragment {
        return mapFragment[position] as StoriesFragment
    }

    /**
     * Ids equal positions; FragmentStateAdapter keys its fragments by these ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The whole list is swapped, so every page is refreshed at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDate(it: List<NewsStat>) {
        list = it
        notifyDataSetChanged()
    }

}
