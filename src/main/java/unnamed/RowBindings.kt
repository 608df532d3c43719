/*
 * Top-level and extension wrappers that forward straight to ImageUtils or ViewUtils and add no
 * logic.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/*
 * The digest rows' title and counter bindings under the names the rows call them; each is ImageUtils' binding.
 */

fun applyTitleStyle(title: TextView, newsData: NewsDetails, textColor: Int, readColor: Int) =
    ImageUtils.applyTitleStyle(title, newsData, textColor, readColor)

/**
 * applyReadState, setTitleColors and applyTitleStyle all make the identical
 * ImageUtils.applyTitleStyle call.
 */
fun applyReadState(title: TextView, newsData: NewsDetails, textColor: Int, readColor: Int) =
    ImageUtils.applyTitleStyle(title, newsData, textColor, readColor)

fun TextView.setTitleColors(newsData: NewsDetails, textColor: Int, readColor: Int) =
    ImageUtils.applyTitleStyle(this, newsData, textColor, readColor)

fun setCommentsInfo(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context,
                    discussView: TextView, isCommentsAllowed: Boolean = true) =
    ImageUtils.setCommentsInfo(comments, commentsIcon, commentsCount, context, discussView, isCommentsAllowed)

/**
 * On the JVM, the extension's receiver becomes its first parameter, which matches the top-level
 * setCommentsInfo signature exactly, so a distinct JVM name is required.
 */
@JvmName("setTextViewCommentsInfo")
fun TextView.setCommentsInfo(commentsIcon: ImageView, commentsCount: Long, context: Context,
                             discussView: TextView, isCommentsAllowed: Boolean = true) =
    ImageUtils.setCommentsInfo(this, commentsIcon, commentsCount, context, discussView, isCommentsAllowed)

/**
 * Forwards to ImageUtils.setCommentsCount, which takes neither the discuss view nor the allowed
 * flag.
 */
fun setCommentsCount(comments: TextView, commentsIcon: ImageView, commentsCount: Long, context: Context) =
    ImageUtils.setCommentsCount(comments, commentsIcon, commentsCount, context)

/**
 * Forwards to ViewUtils.show.
 */
fun makeVisible(view: View) = ViewUtils.show(view)
