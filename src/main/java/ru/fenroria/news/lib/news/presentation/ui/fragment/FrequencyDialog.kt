/*
 * Dialog that lists refresh frequencies and reports the chosen one to its parent fragment.
 * onAttach takes the parent as a FrequencyDialogListener and loads the refresh_value integers; a
 * tap on row n of refresh_frequency sends the value at index n of refresh_value.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.fenroria.news.lib.news.R

class FrequencyDialog : DialogFragment() {

    private var listener: FrequencyDialogListener? = null

    /**
     * Paired by index with the refresh_frequency labels, so both arrays must list entries in the
     * same order; a label row past the end of this array throws ArrayIndexOutOfBoundsException
     * when tapped.
     */
    private lateinit var values: IntArray

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as FrequencyDialog.FrequencyDialogListener
        } catch (e: ClassCastException) {
            // The parent fragment doesn't implement the interface, throw exception.
            throw ClassCastException(
                context.toString()
                        + " must implement NoticeDialogListener"
            )
        }

        values = context.resources.getIntArray(R.array.refresh_value)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Build the dialog and set up the item click handler
        return activity?.let { activity ->
            AlertDialog.Builder(activity)
                .setTitle(R.string.update)
                .setItems(R.array.refresh_frequency
                ) { _, which ->
                    listener?.onFrequencyClicked(values[which])
                }
                .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    interface FrequencyDialogListener {
        /**
         * position receives the entry taken from refresh_value, not the tapped row index.
         */
        fun onFrequencyClicked(position: Int)
    }

    companion object {
        const val TAG = "Frequency Dialog"
    }
}
