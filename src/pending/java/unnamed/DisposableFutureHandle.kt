/*
 * Wraps a Future as a Disposable3, so that disposing it cancels the future without interrupting a
 * task that is already running.
 */
package unnamed

import java.util.concurrent.Future

internal class DisposableFutureHandle(
    private val future: Future<*>
) : Disposable3 {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
