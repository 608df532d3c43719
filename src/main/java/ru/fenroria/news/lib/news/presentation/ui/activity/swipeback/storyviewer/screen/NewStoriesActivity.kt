package ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.screen

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.core.ui.activity.AbstractDraggableFragmentActivity
import ru.fenroria.news.lib.news.presentation.ui.activity.StoriesContainerFragment
import unnamed.GetStoriesInteractor
import unnamed.LinkResolver

/**
 * The stories viewer opened from the digest: hosts the stories pager, which can be dragged away. The pager
 * returns the link of "Подробнее" as the result ("extra link", RESULT_OK). Its enter transition waits for the
 * pager's cover image.
 */
class NewStoriesActivity : AbstractDraggableFragmentActivity() {

    /** Set by NewStoriesActivity_MembersInjector. */
    lateinit var getStoriesInteractor: GetStoriesInteractor

    lateinit var resolveLinkInteractor: LinkResolver

    override fun instantiateFragment(): Fragment = StoriesContainerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postponeEnterTransition()
    }
}
