/*
 * Runs clear and close for a list of Cleanable stores as jobs on one background thread, so they
 * execute in call order, and sums the stores' sizes against a fixed limit.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class DatabaseCacheManager(
    private val dbList: List<Cleanable>
) : CacheManager {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun closeAll() {
        dbList.forEach {
            it.close()
        }
    }

    private fun clearAll() {
        dbList.forEach {
            try {
                it.clear()
            } catch (ignored: Exception) {
                // ignore exception
            }
        }
    }

    override fun clear() {
        executor.submit {
            clearAll()
        }
    }

    override fun close() {
        executor.submit {
            closeAll()
        }
        // shutdown still lets the queued close job run, but any later clear or close submission is
        // rejected by the executor.
        executor.shutdown()
    }

    override fun exceedsSizeLimit(): Boolean {
        var sum = 0L
        dbList.forEach {
            sum += it.size()
        }
        // 10 MB
        return sum > 10485760L
    }

}
