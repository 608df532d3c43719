/*
 * Shows the comment_tab_fragment layout as a plain Fragment. With attachToRoot set to false, the
 * view is returned unattached and the fragment manager adds it to container.
 */
package ru.fenroria.news.lib.comments.presentation.adapter.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.fenroria.news.lib.comments.R

class CommentTabFragment: Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_tab_fragment, container, false)
    }
}
