package unnamed

import android.content.Context
import android.content.res.ColorStateList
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

    /** The border and text colour of a button: the second one in dark theme. */
    fun setColors(button: MaterialButton, color: Int, darkThemeColor: Int) {
        val themed = if (ViewUtils.isNightMode(button.context)) darkThemeColor else color
        button.strokeColor = ColorStateList.valueOf(themed)
        button.setTextColor(themed)
    }

    /** The app's logo, shown on the sign-in screen. */
    fun getLogoResource(context: Context): Int = R.drawable.logo
}
