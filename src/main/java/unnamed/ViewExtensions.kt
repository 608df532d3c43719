/*
 * Kotlin extension and top-level forms of the ViewUtils helpers, plus dp and pixel conversions
 * based on the system display density. Each wrapper forwards to ViewUtils, DateUtils or
 * DimensionConverter, so any change in behaviour belongs in those objects. The JvmName annotations
 * keep the Java names of same-named top-level functions and property accessors from clashing.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import kotlin.math.roundToInt

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View = ViewUtils.inflate(this, layoutId, attachToRoot)

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

@JvmName("showView")
fun show(view: View) = ViewUtils.show(view)

@JvmName("hideView")
fun hide(view: View) = ViewUtils.hide(view)

@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = ViewUtils.setVisible(view, visible)

/**
 * Reads true only for VISIBLE, so an INVISIBLE view also reads false. Assigning false goes through
 * ViewUtils.setVisible and yields GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty") set(value) = ViewUtils.setVisible(this, value)

/** Density-independent pixels to whole pixels. */
fun dpToPx(dp: Int): Int = dp.dpToPx().roundToInt()

/**
 * Uses Resources.getSystem(), the system density, not the density of any particular context. For
 * example, 10 dp at density 2.75 gives 27.5 px, which dpToPx(Int) rounds to 28.
 */
@JvmName("dpToPxFloat")
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/** Pixels to whole density-independent pixels. */
fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).roundToInt()

/** A size already in pixels (a text size times a factor), rounded to whole pixels. */
fun Float.toPixels(): Int = roundToInt()

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

fun isTablet(context: Context): Boolean = ViewUtils.isTablet(context)

val Context.isTablet: Boolean
    @JvmName("isTabletContext") get() = ViewUtils.isTablet(this)

fun isLandscape(context: Context): Boolean = ViewUtils.isLandscape(context)

fun Fragment.hideKeyboard() = ViewUtils.hideKeyboard(this)

fun Context.getScreenHeight(): Int = DateUtils.getScreenHeight(this)

fun RecyclerView.ViewHolder.showMessage(messageRes: Int) = ViewUtils.showMessage(this, messageRes)

fun MaterialButton.setButtonBorderWidth(width: Int) = DimensionConverter.setStrokeWidth(this, width)

fun MaterialButton.setButtonColors(color: Int, darkThemeColor: Int) = DimensionConverter.setColors(this, color, darkThemeColor)
