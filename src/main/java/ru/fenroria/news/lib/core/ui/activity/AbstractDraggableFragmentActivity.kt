/*
 * Hosts one fragment inside an ElasticDragDismissFrameLayout and passes drag events on to at most
 * one DragListener. onCreate inflates activity_draggable_container. It then reuses the fragment in
 * fragment_container or adds a new one, and builds a UiFader that tracks whether a drag is in
 * progress. The fader is registered with the container in onResume and removed in onPause, so drag
 * callbacks only arrive between those two calls. Subclasses supply the fragment through
 * instantiateFragment.
 */
package ru.fenroria.news.lib.core.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.core.R
import ru.fenroria.news.lib.core.ui.widget.ElasticDragDismissFrameLayout
import unnamed.DragObserver
import unnamed.DragObserver.DragListener

abstract class AbstractDraggableFragmentActivity : AppCompatActivity(), DragObserver {

    /**
     * Holds the fragment found in fragment_container, or the one just added there.
     */
    private var fragment: Fragment? = null
    private lateinit var uiFader: ElasticDragDismissFrameLayout.UiFader
    private lateinit var draggableContainer: ElasticDragDismissFrameLayout
    var listener: DragListener? = null


    /**
     * Called only when fragment_container holds no fragment, so a fragment the manager restores
     * after recreation is reused instead of duplicated.
     */
    abstract fun instantiateFragment(): Fragment


    /**
     * commitNow applies each transaction synchronously, so the fragment is in place before
     * onCreate goes on to look up draggableContainer.
     */
    private fun initFragment() {
        try {
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

            if (fragment == null) {
                fragment = instantiateFragment()

                supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment!!).commitNow()
            }

            // Runs for both a reused fragment and a newly added one.
            supportFragmentManager.beginTransaction().attach(fragment!!).commitNow()
        } catch (e: Exception) {

        }
    }


    private fun setResultAndFinish() {
        finishAfterTransition()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draggable_container)

        initFragment()

        draggableContainer = findViewById(R.id.draggableContainer)
        uiFader = object : ElasticDragDismissFrameLayout.UiFader(this) {
            // Per-gesture flag, so onDragStarted fires once when movement begins and is not
            // repeated for every onDrag call.
            private var dragging: Boolean = false

            override fun onDrag(elasticOffset: Float, elasticOffsetPixels: Float, rawOffset: Float, rawOffsetPixels: Float) {
                super.onDrag(elasticOffset, elasticOffsetPixels, rawOffset, rawOffsetPixels)

                if (!dragging) {
                    dragging = true

                    if (listener != null) {
                        listener!!.onDragStarted()
                    }
                }

                // For offsets 0.4, 0.2, 0, the first call starts the drag and the third ends it.
                // If the very first call already has offset 0, start and end both fire in that one
                // call.
                if (dragging && elasticOffset == 0f) {
                    dragging = false

                    if (listener != null) {
                        listener!!.onDragEnded()
                    }
                }
            }

            // The activity finishes through its exit transition first, and only then is the
            // listener told about the dismissal.
            override fun onDragDismissed() {
                setResultAndFinish()

                if (listener != null) {
                    listener!!.onDragDismissed()
                }
            }
        }
    }


    override fun onPause() {
        draggableContainer.removeListener(uiFader)
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        draggableContainer.addListener(uiFader)
    }


    override fun setDragListener(listener: DragListener) {
        this.listener = listener
    }


    /**
     * Clears the field only if the given listener is the current one, so an older listener cannot
     * unregister a newer one.
     */
    fun removeDragListener(listener: DragListener) {
        if (this.listener == listener)
            this.listener = null
    }
}
