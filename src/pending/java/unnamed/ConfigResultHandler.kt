/*
 * Implements ActivityCallbacks with no behavior: pause and destroy do nothing.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

internal class ConfigResultHandler(
    private val context: Context,
    private val configContainer: AppConfig,
    private val sharedPreferences: SharedPreferences
) : ActivityCallbacks {


    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * Returns false for every request code, result code and intent, including a null intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    companion object

}
