package unnamed

/**
 * Whether the user wants pushes, kept on the device.
 */
interface PushStore {
    var isPushEnabled: Boolean

    fun markInitialized()
}
