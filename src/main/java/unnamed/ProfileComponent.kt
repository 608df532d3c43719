package unnamed

/**
 * The profile part's view of the app graph.
 */
interface ProfileComponent {
    fun getNotifications(): NotificationsFacade
}
