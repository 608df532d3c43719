/*
 * Coroutine dispatcher backed by one CoroutineScheduler, built at construction from the pool
 * sizes, keep-alive nanoseconds and name. Plain dispatch submits the block normally and
 * dispatchYield marks it as a tail dispatch. dispatchTask forwards a task context and tail flag
 * chosen by the caller.
 */
package unnamed

import kotlinx.coroutines.scheduling.CoroutineScheduler

public open class CoroutineSchedulerDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String,
) : ExecutorCoroutineDispatcher() {
    private var scheduler = createScheduler()

    private fun createScheduler() = CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit = scheduler.dispatch(block)
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = scheduler.dispatch(block, tailDispatch = true)
    public fun dispatchTask(block: Runnable, context: TaskContext, tailDispatch: Boolean) = scheduler.dispatch(block, context, tailDispatch)
}
