/*
 * Scheduler that always reports itself active and ignores shutdown requests.
 */
package unnamed

class AlwaysActiveScheduler : Scheduler {
    override val isActive: Boolean
        get() = true

    override fun shutdown() {
        // No-op
    }
}
