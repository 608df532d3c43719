/*
 * Declares a byte sink that is also a WritableByteChannel, so it fits wherever NIO channels are
 * accepted. Every write method returns an lv so calls can chain, and all methods except C and
 * buffer declare IOException.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

interface lv : qj7, WritableByteChannel {
    fun C(): hv

    @Throws(IOException::class)
    fun H(byteString: gx): lv

    @Throws(IOException::class)
    fun L(source: el7): Long

    fun buffer(): hv

    @Throws(IOException::class)
    fun emit(): lv

    @Throws(IOException::class)
    fun emitCompleteSegments(): lv

    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun write(source: ByteArray): lv

    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): lv

    @Throws(IOException::class)
    fun writeByte(b: Int): lv

    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): lv

    @Throws(IOException::class)
    fun writeHexadecimalUnsignedLong(v: Long): lv

    @Throws(IOException::class)
    fun writeInt(i: Int): lv

    @Throws(IOException::class)
    fun writeShort(s: Int): lv

    @Throws(IOException::class)
    fun writeUtf8(string: String): lv
}
