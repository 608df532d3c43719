/*
 * Helpers that treat an untyped value as a segment, where the closed marker means that no segment
 * is present.
 */
package unnamed

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <S : Segment<S>?> ofSegment(value: Any?): Any? = value

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <S : Segment<S>> Any?.asSegment(): S {
    // The closed marker is rejected before the unchecked cast.
    if (this === ClosedMarker.closed) {
        throw IllegalStateException("Does not contain segment".toString())
    }
    return this as S
}

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <S : Segment<S>> isPlaceholder(value: Any?): Boolean = value === ClosedMarker.closed
