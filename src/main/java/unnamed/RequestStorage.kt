package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Keeps the request templates of the loaded config, each as JSON under its key.
 */
class RequestStorage(private val preferences: SharedPreferences, private val gson: Gson) {

    fun saveRequests(requests: Map<String, ConfigTemplate>): Boolean = preferences.edit()
        .apply { requests.forEach { (key, template) -> putString(PREFIX + key, gson.toJson(template)) } }
        .commit()

    fun getTemplate(key: String): ConfigTemplate? =
        preferences.getString(PREFIX + key, null)?.let { gson.fromJson(it, ConfigTemplate::class.java) }

    companion object {
        private const val PREFIX = "request_template_"
    }
}
