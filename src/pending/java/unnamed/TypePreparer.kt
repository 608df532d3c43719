/*
 * Rewrites Kotlin types so that captured types are approximated and intersections are rebuilt.
 * prepareType unwraps its input and runs approximateType on a simple type, or on both bounds of a
 * flexible one. It then passes the result to FlexibleTypeBounds.refine, with prepareType itself as
 * the callback.
 */
package unnamed

abstract class TypePreparer {

    private fun approximateType(type: SimpleType): SimpleType {
        val typeConstructor = type.constructor
        // A captured constructor's approximation is built once and stored on the constructor, so
        // later calls reuse it. inType is set only for an in-projection and is null otherwise.
        if (typeConstructor is CapturedTypeConstructor) {
            val captured = typeConstructor
            val inProjection = if (captured.projection.projectionKind == Variance.IN_VARIANCE) captured.projection else null

            var inType = inProjection?.type?.typeInfo

            if (captured.approximation == null) {
                val projection = captured.projection
                val supertypes = captured.supertypes
                val newSupertypes = ArrayList<UnwrappedType>()
                for (supertype in supertypes) {
                    newSupertypes.add(supertype.typeInfo)
                }

                captured.approximation = CapturedTypeApproximation(projection, newSupertypes)
            }
            return AbbreviatedType(CapturedApproximationMode.FOR_SUBTYPING, captured.approximation!!, inType, type.annotations, type.isMarkedNullable)

        } else if (typeConstructor is TypeIntersectionSet) {
            // Each supertype in the set takes the nullability of the outer type. The result is a
            // new simple type with no arguments, whose own nullable flag is false.
            val iterable = typeConstructor.supertypes
            val newSupertypes = mutableListOf<DefaultTypeBase>()
            for (supertype in iterable) {
                val makeNullableAsSpecified = TypeUtils.makeNullableAsSpecified(supertype, type.isMarkedNullable)
                newSupertypes.add(makeNullableAsSpecified)

            }

            val newConstructor = IntersectionType(newSupertypes)
            return KotlinTypeFactory.simpleType(type.annotations, newConstructor, emptyList(), false, type.memberScope)

        } else if (typeConstructor is IntersectionType && type.isMarkedNullable) {
            val intersection = typeConstructor
            var changed = false

            val inSuperTypes = intersection.supertypes
            val outSuperTypes = mutableListOf<DefaultTypeBase>()
            // changed turns true as soon as one supertype exists, so only an empty supertype list
            // falls back to the original intersection.
            for (supertype in inSuperTypes) {
                outSuperTypes.add(TypeUtilsProjection.normalize(supertype))
                changed = true
            }
            val newIntersection =
                    if (changed) {
                        val alternative = intersection.alternative?.let { TypeUtilsProjection.normalize(it) }
                        IntersectionType(outSuperTypes).withAlternative(alternative)
                    } else {
                        //NO CHANGES
                        null
                    }
            return (newIntersection ?: intersection).makeType()
        } else {
            return type
        }
    }

    open fun prepareType(type: KotlinTypeMarker): UnwrappedType {
        // Inputs that are not DefaultTypeBase are rejected with IllegalArgumentException before
        // any unwrapping.
        if (type !is DefaultTypeBase) {
            throw IllegalArgumentException("Failed requirement.".toString())
        }

        val unwrapped = type.typeInfo
        val prepared = when (unwrapped) {
            is SimpleType -> approximateType(unwrapped)
            is FlexibleType -> {

                val flexible = unwrapped
                val approximateLowerBound: SimpleType = approximateType(flexible.lowerBound)
                val approximateUpperBound: SimpleType = approximateType(flexible.upperBound)

                // The bounds are compared by identity, so an unchanged pair keeps the original
                // flexible instance instead of allocating a new one.
                if (approximateLowerBound !== flexible.lowerBound || approximateUpperBound !== flexible.upperBound) {
                    KotlinTypeFactory.flexibleType(approximateLowerBound, approximateUpperBound)
                } else {
                    unwrapped
                }
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
        return FlexibleTypeBounds.refine(prepared, unwrapped, { prepareType(it) })
    }

    /**
     * Default is a ready instance with no overrides, and TypePreparer declares no fields of its
     * own.
     */
    object Default : TypePreparer()
}
