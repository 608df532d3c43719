/*
 * PollElement that, after the base tryResumeWithUndelivery succeeds, passes its element and the
 * continuation's context to onUndeliveredElement; when the base call fails it returns false
 * without calling the handler.
 */
package unnamed

class PollElementWithHandler<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: OnUndeliveredElement<E>
) : PollElement<E>(pollResult, cont) {
    override fun callOnUndelivered() {
        onUndeliveredElement.callUndeliveredElement(element, cont.context)
    }

    override fun tryResumeWithUndelivery(): Boolean {
        if (!super.tryResumeWithUndelivery()) return false
        callOnUndelivered()
        return true
    }
}
