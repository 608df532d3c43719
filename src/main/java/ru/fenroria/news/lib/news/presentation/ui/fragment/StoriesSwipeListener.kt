/*
 * Handles touches for one StoriesFragment. A press pauses the fragment's story and records the
 * time. Lifting the finger resumes the story and reports the touch as handled only when it was
 * held longer than the fragment's limit. Vertical swipes show a toast naming the callback, while
 * clicks and long clicks do nothing.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.utils.OnSwipeTouchListener

class StoriesSwipeListener (private val fragment:StoriesFragment, activity: FragmentActivity): OnSwipeTouchListener(activity) {

    override fun onClick(view: View) {

    }

    override fun onSwipeTop() {
        Toast.makeText(fragment.activity, "onSwipeTop", Toast.LENGTH_LONG).show()
    }

    override fun onSwipeBottom() {
        Toast.makeText(fragment.activity, "onSwipeBottom", Toast.LENGTH_LONG).show()
    }

    override fun onLongClick() {
    }

    override fun onTouchView(view: View, event: MotionEvent): Boolean {
        // The base handler runs first on every event, and its result is ignored.
        super.onTouchView(view, event)
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.pressTime = System.currentTimeMillis()
                fragment.pauseCurrentStory()
                false
            }
            MotionEvent.ACTION_UP -> {
                // The story paused on the press goes on once the finger is lifted.
                fragment.startProgressStories()
                val now = System.currentTimeMillis()
                // With limit 500, a release 700 ms after the press returns true, and one after 300
                // ms returns false.
                fragment.limit < now - fragment.pressTime
            }
            else -> false
        }

    }
}
