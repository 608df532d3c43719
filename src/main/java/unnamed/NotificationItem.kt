/*
 * Holds one notification parsed from JSON fields keyed by the SerializedName names, with value
 * equality, hashing and a readable string over all six fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Properties are filled through their SerializedName names and have private setters, so nothing outside the
 * class can assign them.
 */
class NotificationItem {
    @SerializedName("id")
    var id: Long = 0
        private set

    @SerializedName("datetime")
    lateinit var dateTime: String
        private set

    @SerializedName("header")
    lateinit var header: String
        private set

    @SerializedName("text")
    lateinit var text: String
        private set

    @SerializedName("link")
    lateinit var link: String
        private set

    @SerializedName("link_text")
    lateinit var linkText: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationItem) return false

        if (id != other.id) return false
        if (dateTime != other.dateTime) return false
        if (header != other.header) return false
        if (text != other.text) return false
        if (link != other.link) return false
        if (linkText != other.linkText) return false

        return true
    }

    /**
     * Combines the same six fields that equals compares, multiplying by 31 at each step, so items
     * that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + linkText.hashCode()
        return result
    }

    override fun toString(): String {
        return "Notification(id=$id, datetime=$dateTime, header=$header, text=$text, link=$link, linkText=$linkText)"
    }
}
