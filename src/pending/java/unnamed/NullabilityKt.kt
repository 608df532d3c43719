/*
 * A type counts as nullable if its typeInfo, or a flexible type's delegate, is a
 * NullableTypeMarker.
 */
package unnamed

fun ValueObject.isNullableType() = typeInfo.let { type ->
    type is NullableTypeMarker || (type is FlexibleType && type.delegate is NullableTypeMarker)
}

fun ValueObject.isNothing() = TypeUtils.isNothingType(this)
