package unnamed

/**
 * A stored object that deletes the objects it owns together with itself.
 */
interface CascadeDeletable {
    fun cascadeDelete()
}
