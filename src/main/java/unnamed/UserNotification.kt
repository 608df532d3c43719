package unnamed

/**
 * A notification as the notifications screen shows it: the served item with its read mark kept on the device.
 */
data class UserNotification(
    val dateTime: String,
    val id: Long,
    val header: String,
    val text: String,
    val link: String,
    val linkText: String,
    val isRead: Boolean
)

/** The notifications screen's name for what it lists. */
typealias Notification = UserNotification
