/*
 * Pages video players, one VideoPlayerFragment per article, using its source URL. Each setItems
 * call starts a new generation. That generation goes into every item id, and every page reports
 * POSITION_NONE, so a new list rebuilds all pages with fresh fragments instead of reusing old
 * ones.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import ru.fenroria.news.lib.news.presentation.ui.fragment.VideoPlayerFragment
import unnamed.NewsArticle

class VideoFragmentPagerAdapter(
        fm: FragmentManager,
        private val fullScreenView: ViewGroup,
        private val hideView: View
) : FragmentPagerAdapter(fm) {

    var videoList: List<NewsArticle>? = null
    var currentFragments: HashMap<Int, VideoPlayerFragment> = hashMapOf()
    private var generation: Long = 0

    override fun getCount(): Int = videoList?.size ?: 0

    /**
     * The generation sits in the upper 32 bits, so ids never repeat across lists. For example,
     * generation 1 and position 2 give 4294967298.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) + position

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment {
        // An article with no source URL, or a null list, gives the player an empty source.
        val s = videoList?.get(position)?.sourceUrl ?: ""
        return VideoPlayerFragment.newInstance(s, fullScreenView, hideView, true).also {
            currentFragments[position] = it
        }
    }

    fun setItems(list: List<NewsArticle>) {
        videoList = list
        // The generation is bumped and the map cleared before notifying. Rebuilt pages then get
        // new ids, and currentFragments holds only fragments for the new list.
        generation++
        currentFragments.clear()
        notifyDataSetChanged()
    }
}
