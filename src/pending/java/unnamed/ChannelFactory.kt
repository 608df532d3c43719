/*
 * Picks a channel implementation from capacity and overflow policy, passing onUndeliveredElement
 * through to each. Capacity -1 (CONFLATED) accepts only SUSPEND. For -2, the size comes from
 * s00.v1.a() under SUSPEND and is 1 otherwise. Int.MAX_VALUE ignores the policy.
 */
package unnamed

internal fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: jv = jv.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): s00<E> = when (capacity) {
    -1 -> {
        require(onBufferOverflow == jv.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        lm0(onUndeliveredElement)
    }

    0 -> {
        if (onBufferOverflow == jv.SUSPEND)
            zx6(onUndeliveredElement)
        else
            kf(
                1,
                onBufferOverflow,
                onUndeliveredElement
            ) // support buffer overflow with buffered channel
    }

    Int.MAX_VALUE -> bx4(onUndeliveredElement) // ignores onBufferOverflow
    -2 -> kf(
        if (onBufferOverflow == jv.SUSPEND) {
            s00.v1.a()
        } else {
            1
        },
        onBufferOverflow,
        onUndeliveredElement
    ) // uses default capacity with SUSPEND
    else -> {
        // Capacity 1 with DROP_OLDEST uses the same lm0 as capacity -1.
        if (onBufferOverflow == jv.DROP_OLDEST && capacity == 1)
            lm0(onUndeliveredElement)
        else
            kf(capacity, onBufferOverflow, onUndeliveredElement)
    }
}
