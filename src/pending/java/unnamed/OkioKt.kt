/*
 * Kotlin extension entry points that adapt files, streams and sockets into Source and Sink by
 * delegating to OkioPlatform. They also wrap these in buffered forms through OkioBuffers.
 * File.sink passes its append flag through, defaulting to false, and @JvmOverloads gives Java
 * callers a form without that argument.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

@JvmOverloads
@Throws(FileNotFoundException::class)
fun File.sink(append: Boolean = false): Sink = OkioPlatform.sink(this, append)

fun blackholeSink(): Sink = OkioBuffers.blackholeSink()

@get:Throws(FileNotFoundException::class)
val File.appendingSink: Sink get() = OkioPlatform.appendingSink(this)

@Throws(FileNotFoundException::class)
fun File.source(): Source = OkioPlatform.source(this)

fun OutputStream.sink(): Sink = OkioPlatform.sink(this)

fun InputStream.source(): Source = OkioPlatform.source(this)

@Throws(IOException::class)
fun Socket.sink(): Sink = OkioPlatform.sink(this)

@Throws(IOException::class)
fun Socket.source(): Source = OkioPlatform.source(this)

fun Sink.buffer(): BufferedSink = OkioBuffers.buffer(this)

fun Source.buffer(): BufferedSource = OkioBuffers.buffer(this)

fun AssertionError.isAndroidGetsocknameError(): Boolean = OkioPlatform.isAndroidGetsocknameError(this)
