/*
 * Reads bounds from a ValueObject's typeInfo. A simple type serves as its own lower and upper
 * bound, and asFlexibleType throws ClassCastException unless isFlexible is true.
 */
package unnamed

fun ValueObject.asFlexibleType(): FlexibleType = typeInfo as FlexibleType

fun ValueObject.isFlexible(): Boolean = typeInfo is FlexibleType

fun ValueObject.lowerBound(): SimpleType = when (val type = typeInfo) {
    is FlexibleType -> type.lowerBound
    is SimpleType -> type
}

fun ValueObject.upperBound(): SimpleType = when (val type = typeInfo) {
    is FlexibleType -> type.upperBound
    is SimpleType -> type
}
