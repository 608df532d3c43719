/*
 * Hands a branch's phone numbers to the device dialler: an empty list does nothing, a single
 * number is dialled at once, and several are listed in a dialog whose tapped entry is dialled.
 */
package ru.fenroria.news.lib.exchange.presentation.model

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import ru.fenroria.news.lib.exchange.R

/**
 * A bank branch's phones: one is dialled at once, several are offered in a dialog first.
 */
class PhoneController(private val context: Context) {

    fun showDialog(phones: List<String>) {
        when (phones.size) {
            0 -> return
            1 -> dial(phones[0])
            else -> AlertDialog.Builder(context)
                .setTitle(R.string.phone_dialog_title)
                .setItems(phones.toTypedArray()) { _, which -> dial(phones[which]) }
                .show()
        }
    }

    private fun dial(phone: String) {
        try {
            // Only digits and '+' are kept, so "+7 (495) 123" becomes tel:+7495123; ACTION_DIAL
            // only fills in the dialler, and with no dialler app nothing happens.
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.filter { it.isDigit() || it == '+' })))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
