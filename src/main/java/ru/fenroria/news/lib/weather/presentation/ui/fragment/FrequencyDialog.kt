/*
 * Shows a list of refresh frequencies and reports the chosen value to its parent fragment.
 * onAttach binds the parent fragment as the listener and loads the numeric values, before
 * onCreateDialog builds the list. A click sends the value at the clicked row's index, so the
 * refresh_frequency labels and the refresh_value numbers must be in the same order.
 */
package ru.fenroria.news.lib.weather.presentation.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ru.fenroria.news.lib.weather.R

class FrequencyDialog : DialogFragment() {

    companion object {
        const val TAG = "Frequency Dialog"
    }

    interface FrequencyDialogListener {
        fun onFrequencyClicked(id: Int)
    }

    private var listener: FrequencyDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the parent fragment implements the callback interface
        try {
            // Keep the parent fragment as the receiver of frequency clicks
            listener = parentFragment as FrequencyDialogListener
        } catch (e: ClassCastException) {
            // The parent fragment doesn't implement the interface, throw exception
            throw ClassCastException((context.toString() +
                    " must implement NoticeDialogListener"))
        }

        // Loaded here so the lateinit is set before any list click can read it.
        values = context.resources.getIntArray(R.array.refresh_value)
    }

    private lateinit var values: IntArray

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity there is nothing to build the dialog on, so it throws instead of
        // returning a dialog.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.update)
                    .setItems(R.array.refresh_frequency) { dialog, which ->
                        listener?.onFrequencyClicked(values[which])
                    }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

}
