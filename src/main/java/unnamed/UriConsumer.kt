/*
 * Single-method functional interface that receives a possibly null Uri and accepts Kotlin lambdas.
 */
package unnamed

import android.net.Uri

fun interface UriConsumer {
	fun accept(uri: Uri?)
}
