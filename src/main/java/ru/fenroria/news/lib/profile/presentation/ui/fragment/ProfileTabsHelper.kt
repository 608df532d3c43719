/*
 * Sets up a ViewPager with a comments tab and an answers tab for a profile, and tints the tab
 * icons to mark which tab is selected. The custom tab views are inflated once in the constructor
 * and reused. setupTabs installs the adapter, attaches those views to tab positions 0 and 1 and
 * registers the selection listener, so colour changes depend on it having run. setCommentCount can
 * update the counter in the answers tab view at any time.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.fenroria.news.lib.comments.R as CommentsR
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.ui.fragment.answers.UserAnswersFragment

internal class ProfileTabsHelper(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val pager: ViewPager,
    private val tabs: TabLayout,
    private val profileId: Long
) {

    /**
     * Inflated with no parent. These views become tab custom views in setupTabs.
     */
    private val commentsTabView = LayoutInflater.from(context).inflate(R.layout.tab_comments, null)
    private val answersTabView = LayoutInflater.from(context).inflate(R.layout.tab_answer, null)


    /**
     * The selected view gets the accent colour and the other a fixed grey. SRC_IN replaces the
     * icon colour and keeps its alpha. Views without an icon are skipped.
     */
    private fun applyIconColors(selected: View, unselected: View) {
        selected.findViewById<ImageView>(CommentsR.id.icon)?.setColorFilter(
            selected.context.resources.getColor(CommentsR.color.colorAccent),
            PorterDuff.Mode.SRC_IN
        )
        unselected.findViewById<ImageView>(CommentsR.id.icon)?.setColorFilter(
            Color.parseColor("#8D96A1"),
            PorterDuff.Mode.SRC_IN
        )
    }

    private fun highlightSelectedTab(commentsTabView: View, answersTabView: View) {
        with(tabs) {
            // Position 0 is the comments tab. Any other index is treated as the answers tab.
            if (selectedTabPosition == 0) { //TODO constant?
                applyIconColors(commentsTabView, answersTabView)
            } else {
                applyIconColors(answersTabView, commentsTabView)
            }
        }


    }

    fun setCommentCount(commentCount: Int) {
        // The count goes into the answers tab's title view. Zero hides it; for example, 5 shows "
        // 5 " with padding spaces.
        val view = answersTabView.findViewById<TextView>(CommentsR.id.tabTitle) ?: return
        if (commentCount == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = " $commentCount "
        }
    }

    fun setupTabs() {
        pager.adapter = object : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Two pages exist only when profileId is 0. Otherwise getTabAt(1) returns null and
            // answersTabView is never attached.
            override fun getCount() = if (profileId == 0L) {
                2
            } else {
                1
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // The comments page receives profileId under the key "extra profile_id". The
                    // answers page takes no arguments.
                    0 -> UserCommentsFragment().apply { arguments = bundleOf("extra profile_id" to profileId) }
                    1 -> UserAnswersFragment()
                    else -> throw IllegalStateException("Unknown position: $position")
                }
            }

        }
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // assigned after this call.
        tabs.setupWithViewPager(pager)
        tabs.getTabAt(0)?.customView = commentsTabView
        tabs.getTabAt(1)?.customView = answersTabView

        // The initial colours assume tab 0 is selected, as it is right after setup.
        applyIconColors(commentsTabView, answersTabView)
        // Both callbacks recompute from selectedTabPosition, so either one leaves the colours
        // matching the current tab. Reselecting a tab changes nothing.
        tabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                highlightSelectedTab(commentsTabView, answersTabView)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                highlightSelectedTab(commentsTabView, answersTabView)
            }
        })
    }

}
