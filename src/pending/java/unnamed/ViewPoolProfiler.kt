/*
 * Collects view-pool timing events from any thread into shared stats and reports them as one
 * aggregated event on the main thread. Every record call updates the stats and schedules a flush
 * under the stats lock. ScheduledFlush posts itself at most once until it runs, so events recorded
 * in between are batched into a single report.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread

class ViewPoolProfiler(private val reporter: EventReporter) {
    private val stats: ProfilingStats = ProfilingStats()
    private val flushScheduler: ScheduledFlush = ScheduledFlush()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reports only when events exist but resets the stats either way; it can be called directly as
     * well as from the scheduled run.
     */
    fun flush() {
        synchronized(stats) {
            if (stats.hasEvents()) {
                val result = stats.toMap()
                reporter.reportEvent("view pool profiling", result)
            }
            stats.reset()
        }
    }

    @AnyThread
    fun recordViewTime(viewName: String, ms: Long) {
        synchronized(stats) {
            stats.onViewTime(viewName, ms)
            flushScheduler.schedule(handler)
        }
    }

    @AnyThread
    fun recordPoolAcquire(ms: Long) {
        synchronized(stats) {
            stats.onPoolAcquire(ms)
            flushScheduler.schedule(handler)
        }
    }

    @AnyThread
    fun recordPoolRelease(ms: Long) {
        synchronized(stats) {
            stats.onPoolRelease(ms)
            flushScheduler.schedule(handler)
        }
    }

    interface EventReporter {
        fun reportEvent(message: String, result: Map<String, Any>)

        companion object {
            @JvmField
            val NOOP: EventReporter = object : EventReporter {
                override fun reportEvent(message: String, result: Map<String, Any>) {
                    // do nothing
                }
            }
        }
    }

    /**
     * The scheduled flag is set inside the stats lock and cleared inside it just before the flush.
     */
    private inner class ScheduledFlush : Runnable {
        /**
         * Read and written only while holding the stats lock, in both schedule and run.
         */
        private var scheduled: Boolean = false

        fun schedule(handler: Handler) {
            if (!scheduled) {
                handler.post(this)
                scheduled = true
            }
        }

        override fun run() {
            synchronized(stats) {
                scheduled = false
                flush()
            }
        }
    }
}
