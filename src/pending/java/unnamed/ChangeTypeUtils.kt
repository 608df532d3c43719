/*
 * Predicates over change kinds. The v03 checks count ANY_CHANGE as both a data change and a state
 * change. The w03 list checks look only for one exact constant.
 */
package unnamed

internal fun fp1.hasDataChange(resolver: al3): Boolean {
    return d_3.c(resolver).isDataChangeType()
}

internal fun v03.isDataChangeType(): Boolean {
    return when (this) {
        v03.DATA_CHANGE, v03.ANY_CHANGE -> true
        else -> false
    }
}

/**
 * An ANY_CHANGE entry in the list does not count here.
 */
internal fun List<w03>.containsDataChange(): Boolean = contains(w03.DATA_CHANGE)

internal fun bp2.hasStateChange(resolver: al3): Boolean {
    return v.c(resolver).isStateChangeType()
}

internal fun v03.isStateChangeType(): Boolean {
    return when (this) {
        v03.ANY_CHANGE, v03.STATE_CHANGE -> true
        else -> false
    }
}

internal fun List<w03>.containsStateChange(): Boolean = contains(w03.STATE_CHANGE)

internal fun List<w03>.containsVisibilityChange(): Boolean {
    return contains(w03.VISIBILITY_CHANGE)
}
