/*
 * Wraps a sink so that an IOException from close, flush or write goes to onException instead of
 * propagating, and the sink is then marked closed. After that, close and flush do nothing.
 */
package unnamed

import java.io.IOException

internal open class ExceptionCatchingSink(delegate: BufferSink, private val onException: (IOException) -> Unit) :
    ForwardingSink(delegate) {

    private var closed = false

    override fun close() {
        if (closed) return

        try {
            super.close()
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }

    override fun flush() {
        if (closed) return

        try {
            super.flush()
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }

    override fun write(source: BufferData, byteCount: Long) {
        // Once closed, writes still consume byteCount bytes from the source, so the caller's
        // buffer keeps advancing.
        if (closed) {
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            closed = true
            onException(e)
        }
    }
}
