package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.button.MaterialButton
import ru.fenroria.news.lib.core.R

object DimensionConverter {

    /** Density-independent pixels to pixels. */
    fun toPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view.findFocus() ?: view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setStrokeWidth(button: MaterialButton, width: Int) {
        button.strokeWidth = width
    }

    /** The app's logo, shown on the sign-in screen. */
    fun getLogoResource(context: Context): Int = R.drawable.logo
}
