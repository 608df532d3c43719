/*
 * Keeps push notification flags in SharedPreferences; the enabled flag reads true until first set.
 */
package unnamed

import android.content.SharedPreferences

internal class PushStorage(private val sharedPrefs: SharedPreferences) : PushStore {

    /**
     * The setter uses apply(), so the disk write finishes asynchronously.
     */
    override var isPushEnabled: Boolean
        get() = sharedPrefs.getBoolean(KEY_PUSH_ENABLED, true)
        set(pushEnabled) = sharedPrefs.edit().putBoolean(KEY_PUSH_ENABLED, pushEnabled).apply()

    /**
     * Only ever writes true, and nothing here reads or clears it.
     */
    override fun markInitialized() = sharedPrefs.edit().putBoolean(KEY_PUSH_INITIALIZED, true).apply()

    companion object {
        private const val KEY_PUSH_ENABLED = "push_storage_push_enabled"
        private const val KEY_PUSH_INITIALIZED = "push_storage_initialized"
    }
}
