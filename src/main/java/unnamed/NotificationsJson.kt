/*
 * Parses a JSON array of notifications with Gson, logging a warning and returning an empty list if
 * parsing throws.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.logging.Level
import java.util.logging.Logger

fun parseNotifications(json: String): List<Notification> {
        return try {
            // The anonymous TypeToken keeps the generic element type, so Gson builds Notification
            // objects.
            val listType: Type = object : TypeToken<ArrayList<Notification>>() {}.type
            Gson().fromJson(json, listType)
        } catch (ex: Exception) {
            Logger.getLogger("parseNotifications").log(Level.WARNING, "${ex.message} wrong json : $json", ex)
            emptyList()
        }
    }
