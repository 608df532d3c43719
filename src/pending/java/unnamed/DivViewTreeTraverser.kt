/*
 * Walks an Android view tree depth-first, calling the matching visitor method on each view before
 * descending into its children. Container widgets get their own visit and then each child is
 * traversed in turn; leaf widgets get only their visit. Any other view goes to visitView, and if
 * it is a ViewGroup its children are walked as well. The when takes the first matching branch, so
 * branch order decides which visit runs for a view that passes more than one type check.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import com.yandex.div.core.view2.divs.widgets.DivFrameLayout
import com.yandex.div.core.view2.divs.widgets.DivGifImageView
import com.yandex.div.core.view2.divs.widgets.DivGridLayout
import com.yandex.div.core.view2.divs.widgets.DivImageView
import com.yandex.div.core.view2.divs.widgets.DivLineHeightTextView
import com.yandex.div.core.view2.divs.widgets.DivLinearLayout
import com.yandex.div.core.view2.divs.widgets.DivPagerIndicatorView
import com.yandex.div.core.view2.divs.widgets.DivPagerView
import com.yandex.div.core.view2.divs.widgets.DivRecyclerView
import com.yandex.div.core.view2.divs.widgets.DivSelectView
import com.yandex.div.core.view2.divs.widgets.DivSeparatorView
import com.yandex.div.core.view2.divs.widgets.DivSliderView
import com.yandex.div.core.view2.divs.widgets.DivStateLayout
import com.yandex.div.core.view2.divs.widgets.DivVideoView
import com.yandex.div.core.view2.divs.widgets.DivWrapLayout
import com.yandex.div.internal.widget.tabs.TabsLayout

fun traverse(v: DivViewVisitor, view: View) {
    // If one widget class here extends another, the subclass branch must come first, or the view
    // receives the parent type's visit instead.
    when {
        view is DivWrapLayout -> {
            v.visitWrapLayout(view)
            // Pre-order: the parent is visited before its children, and children are walked in
            // their index order.
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivFrameLayout -> {
            v.visitFrameLayout(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivGridLayout -> {
            v.visitGridLayout(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivLinearLayout -> {
            v.visitLinearLayout(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivPagerView -> {
            v.visitPager(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivRecyclerView -> {
            v.visitRecycler(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is DivStateLayout -> {
            v.visitStateLayout(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        view is TabsLayout -> {
            v.visitTabs(view)
            for (child in view.children) {
                traverse(v, child)
            }
        }
        // From here on, widgets are visited alone and any children they hold are not traversed.
        view is DivSeparatorView -> {
            v.visitSeparator(view)
        }
        view is DivGifImageView -> {
            v.visitGifImage(view)
        }
        view is DivImageView -> {
            v.visitImage(view)
        }
        view is DivLineHeightTextView -> {
            v.visitText(view)
        }
        view is DivPagerIndicatorView -> {
            v.visitPagerIndicator(view)
        }
        view is DivSliderView -> {
            v.visitSlider(view)
        }
        view is DivSelectView -> {
            v.visitSelect(view)
        }
        view is DivVideoView -> {
            v.visitVideo(view)
        }
        else -> {
            // Unrecognized views still reach the visitor; a plain ViewGroup is then descended into
            // so that Div widgets nested inside it are found.
            v.visitView(view)
            if (view is ViewGroup) {
                for (child in view.children) {
                    // The exception is rethrown unchanged, so a failure in any child stops the
                    // whole traversal.
                    try {
                        traverse(v, child)
                    } catch (e: Throwable) {
                        throw e
                    }

                }
            }
        }
    }
}
