package unnamed

/** Checks whether the parameter [Flexibility] is supposed to be flexible */
internal inline fun Flexibility.isFlexible(): Boolean = this != Flexibility.INFLEXIBLE
