package unnamed

import java.io.IOException
import okio.Timeout

/** A [Sink] which forwards calls to another. Useful for subclassing.  */
abstract class ForwardingSink(delegate: Sink) : Sink {
    /** [Sink] to which this instance is delegating.  */
    private val delegate: Sink

    init {
        this.delegate = delegate
    }

    fun _deprecated_delegate(): Sink = delegate

    fun delegate(): Sink = delegate

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Bytes pass through unchanged; override to inspect or transform them before they reach
        // the delegate.
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // Prints the subclass's simple name around the delegate, e.g. "MySink(inner)".
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
