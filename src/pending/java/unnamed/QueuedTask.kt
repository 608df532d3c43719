package unnamed

internal abstract class QueuedTask(
    /**
     * The task's name, also returned by [toString].
     */
    val name: String,

    /**
     * Whether the task can be cancelled.
     */
    val cancelable: Boolean = true,
) {
    /**
     * The queue this task is attached to, or null if it has not been attached to one.
     */
    var queue: TaskQueue? = null
        private set

    /**
     * Sets the queue for this task if it is not already assigned to a queue; only one
     * queue is allowed.
     *
     * @throws IllegalStateException if the task is already attached to another queue
     */
    fun attachToQueue(queue: TaskQueue) {
        val current = this.queue
        // Attaching to the same queue again is a no-op. Queues are compared by identity, not
        // equality.
        if (current === queue) return
        // A task belongs to at most one queue for its lifetime, and the setter is private, so this
        // is the only way in.
        if (current != null) throw IllegalStateException("task is in multiple queues")
        this.queue = queue
    }

    var scheduledTime = -1L

    /**
     * Runs the task.
     */
    abstract fun execute(): Long

    override fun toString(): String {
        return name
    }
}
