/*
 * Shows a full-screen dialog offering to install another app chosen by the region id passed to
 * newInstance, and opens its store page when the button is pressed. newInstance stores the id in
 * the arguments, and onCreateView reads it back to pick the image, title and package id. The
 * toolbar's close icon dismisses the dialog.
 */
package ru.fenroria.news.lib.news.presentation.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import ru.fenroria.news.lib.news.R
import unnamed.ShareHelper

class MigrationDialog : DialogFragment() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_migration, container, false)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val textView = view.findViewById<TextView>(R.id.appTitle)
        val migrationButton = view.findViewById<Button>(R.id.migrationButton)
        val args = arguments
        // Without arguments the id becomes null. Both null and any value other than 24 take the
        // second branch, so newInstance(24) shows the first variant, while newInstance(55) or a
        // missing argument shows the other.
        val ngsId = if (args != null) args.getInt(EXTRA_REGION, 0) else null
        if (ngsId == 24) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_ngs24))
            textView.text = getString(R.string.ngs24)
            migrationButton.setOnClickListener { onLinkSelected("ru.fenroria.news.ngs24") }
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_ngs55))
            textView.text = getString(R.string.ngs55)
            migrationButton.setOnClickListener { onLinkSelected("ru.fenroria.news.ngs55") }
        }
        initToolbar(view)
        return view
    }

    private fun initToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.dialogToolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_migration)
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun onLinkSelected(link: String) {
        // Requires the fragment to be attached. Before the store is opened, the shared preference
        // flag key_is_update_shown is reset to false.
        val context = context!!
        context.getSharedPreferences("ru.fenroria.news.preference", Context.MODE_PRIVATE)
            .edit().putBoolean("key_is_update_shown", false).apply()
        ShareHelper.openAppInStore(getContext()!!, link)
    }

    companion object {
        private const val EXTRA_REGION = "extra_region"

        /**
         * The id goes through the arguments Bundle so it survives the fragment being recreated by
         * the system.
         */
        fun newInstance(regionId: Int): MigrationDialog {
            val args = Bundle().apply { putInt(EXTRA_REGION, regionId) }
            val fragment = MigrationDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
