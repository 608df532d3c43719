package unnamed

/**
 * The push switch. There is no push service here: the switch is kept in [store], and the region the pushes are
 * for is kept as the push tag (empty while pushes are off), as a push service would be subscribed.
 */
class PushManager(
    private val store: PushStore,
    private val storage: PreferencesStorage,
    private val preferences: PreferencesFacade
) {

    fun isEnabled(): Boolean = store.isPushEnabled

    fun setEnabled(enabled: Boolean) {
        store.isPushEnabled = enabled
        refresh()
    }

    /**
     * Puts the tag in step with the switch and the current region (after a region change).
     */
    fun refresh() = storage.savePushTag(if (isEnabled()) preferences.getCurrentRegionId().toString() else "")
}
