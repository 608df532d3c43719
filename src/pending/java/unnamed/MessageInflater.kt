package unnamed

import java.io.Closeable
import java.util.zip.Inflater

internal class MessageInflater(
  private val noContextTakeover: Boolean
) : Closeable {
  private val inputBuffer = BufferData()

  /** The inflater used to decompress a message. */
  private val inflater = Inflater(true) // 'nowrap' is true.
  private val inflaterSource = InflatingSource(inputBuffer, inflater)
  fun inflate(buffer: BufferData) {
    // The previous message must have been fully consumed before the next one is fed in.
    require(inputBuffer.size == 0L)

    if (noContextTakeover) {
      inflater.reset() // Discard the dictionary for every message.
    }

    inputBuffer.writeAll(buffer)
    // Appends 00 00 FF FF, the sync-flush block end that framed deflate data omits and Inflater
    // needs.
    inputBuffer.writeInt(0x0000FFFF)
    // The loop stops only once the inflater has consumed every byte of this message, trailer
    // included.
    val totalBytesToRead = inflater.bytesRead + inputBuffer.size
    do {
      inflaterSource.readOrInflate(
        sink = buffer,
        byteCount = Long.MAX_VALUE // Just keep reading from the Inflater until all bytes are read.
      )
    } while (inflater.bytesRead < totalBytesToRead)
  }

  override fun close() {
    inflaterSource.close()
  }
}
