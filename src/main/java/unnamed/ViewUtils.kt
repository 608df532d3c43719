/*
 * View helpers built on platform calls: visibility toggles where hiding means GONE, inflation with
 * the parent's context, keyboard dismissal, device checks read from resources, a dial intent and
 * short toasts. show, hide and the extensions in ViewExtensions all go through setVisible, so its
 * choice of GONE applies wherever they are used.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.R

/**
 * View helpers: visibility, inflation, keyboard, device form and short messages.
 */
object ViewUtils {

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show(view: View) = setVisible(view, true)

    fun hide(view: View) = setVisible(view, false)

    /** Hidden but still taking its room in the layout. */
    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * Passing the parent lets the inflater apply its layout params even when attachToRoot is
     * false, the default.
     */
    fun inflate(parent: ViewGroup, layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)

    fun hideKeyboard(fragment: Fragment) {
        // Falls back to the activity's focused view when the fragment has no view. When neither
        // exists it returns without doing anything.
        val view = fragment.view ?: fragment.activity?.currentFocus ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Reads a boolean resource, so the answer follows the resource qualifiers of the current
     * configuration.
     */
    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.is_tablet)

    fun isLandscape(context: Context): Boolean = context.resources.getBoolean(R.bool.is_landscape)

    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Phones have no room for the full date. */
    fun isCompactDate(context: Context): Boolean = !isTablet(context)

    fun dial(fragment: Fragment, phone: String) {
        fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun showToast(fragment: Fragment, messageRes: Int) {
        Toast.makeText(fragment.requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(holder: RecyclerView.ViewHolder, messageRes: Int) {
        Toast.makeText(holder.itemView.context, messageRes, Toast.LENGTH_SHORT).show()
    }
}
