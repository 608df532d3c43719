/*
 * Connects a callback-style Call to a suspended coroutine: onResponse resumes the stored
 * continuation with the Response, and onFailure resumes it with the IOException. As a Throwable?
 * handler, invoke cancels the call and ignores any error that cancel throws.
 */
package unnamed

import unnamed.Call
import unnamed.Callback
import unnamed.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for coroutines continuation
 */
internal class CallContinuation(
    private val call: Call,
    private val continuation: wy<Response>
) : Callback,
    (Throwable?) -> Unit {

    fun cancelCall(e: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {
        }
    }

    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that is already canceled is dropped, so the continuation is not
        // resumed with that error.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
