package unnamed

import android.app.AlertDialog
import android.content.Context
import ru.rugion.android.news.r72.R

/**
 * Counts app starts and, once the count reaches [RATE_START_COUNT], shows the rate prompt a single
 * time. The prompt's answers go to the listeners (the screen that can open the market or the
 * feedback form). The prompt is a dialog, so the controller must be built with the activity.
 */
class AppRateController(private val context: Context) {

    interface AppRateListener {
        fun onFeedbackRequested()

        fun onRateRequested()
    }

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val listeners = LinkedHashSet<AppRateListener>()
    private var dialog: AlertDialog? = null

    fun addListener(listener: AppRateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppRateListener) {
        listeners.remove(listener)
    }

    /**
     * Counts this start; shows the prompt when the count is reached and it was never shown.
     */
    fun checkAndShow() {
        val starts = preferences.getInt(KEY_START_COUNT, 0) + 1
        preferences.edit().putInt(KEY_START_COUNT, starts).apply()
        if (starts < RATE_START_COUNT || preferences.getBoolean(KEY_SHOWN, false) || dialog != null) {
            return
        }
        preferences.edit().putBoolean(KEY_SHOWN, true).apply()
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.app_rate_title)
            .setMessage(R.string.app_rate_message)
            .setPositiveButton(R.string.app_rate_rate) { _, _ -> listeners.toList().forEach { it.onRateRequested() } }
            .setNeutralButton(R.string.app_rate_feedback) { _, _ -> listeners.toList().forEach { it.onFeedbackRequested() } }
            .setNegativeButton(R.string.app_rate_later, null)
            .setOnDismissListener { dialog = null }
            .show()
    }

    /** The reader's answer given in a prompt row of a list rather than the dialog. */
    fun onRateRequested() = listeners.toList().forEach { it.onRateRequested() }

    fun onFeedbackRequested() = listeners.toList().forEach { it.onFeedbackRequested() }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        const val RATE_START_COUNT = 10
        private const val PREFS_NAME = "app_rate"
        private const val KEY_START_COUNT = "start_count"
        private const val KEY_SHOWN = "shown"
    }
}
