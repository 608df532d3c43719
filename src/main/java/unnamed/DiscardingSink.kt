/*
 * Okio Sink that drops written data by skipping the bytes from the source buffer; flush and close
 * do nothing.
 */
package unnamed

import okio.Buffer
import okio.Sink
import okio.Timeout

internal class DiscardingSink : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun timeout() = Timeout.NONE

    override fun close() {}
}
