/*
 * Saves and restores one feedback form per feedback type in SharedPreferences. The contact,
 * message and photo list are each stored under the type's key with a fixed suffix appended. When
 * nothing is stored, a read returns empty strings and an empty photo list.
 */
package unnamed

import android.content.SharedPreferences

class FeedbackFormStorage(private val preferences: SharedPreferences) : FeedbackStateStore {

    override fun getFeedbackState(feedbackType: FeedbackType): FeedbackForm =
        with(preferences) {
            val key = feedbackType.key
            val phone = getString(key + KEY_CONTACT, "") ?: ""
            val text = getString(key + KEY_MESSAGE, "") ?: ""
            FeedbackForm(phone,
                text,
                (getStringSet(key + KEY_PHOTOS, mutableSetOf()) ?: emptyList<String>()).toCollection(ArrayList()))
        }

    override fun setFeedbackState(feedbackType: FeedbackType, formData: FeedbackForm) =
        with(preferences) {
            val key = feedbackType.key
            // The photos are stored as a string set, so duplicate entries in the form collapse to
            // one.
            val photos = formData.photos.toCollection(LinkedHashSet())
            // All three values go into one editor, and its apply() call saves them together,
            // writing to disk asynchronously.
            val edit = edit()
            edit.putString(key + KEY_CONTACT, formData.contact)
            edit.putString(key + KEY_MESSAGE, formData.message)
            edit.putStringSet(key + KEY_PHOTOS, photos).apply()
        }

    companion object {
        private const val KEY_CONTACT = "key_contact"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_PHOTOS = "key_photos"
    }
}
