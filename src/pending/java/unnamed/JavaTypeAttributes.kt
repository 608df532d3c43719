/*
 * Immutable set of attributes for how a Java type is used; every with-method returns a changed
 * copy via the data class copy.
 */
package unnamed

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: Flexibility = Flexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameter>? = null,
    val defaultType: DefaultType? = null
) {
    fun withDefaultType(defaultType: DefaultType?) =
        copy(defaultType = defaultType)


    fun withFlexibility(flexibility: Flexibility): JavaTypeAttributes {
        return copy(flexibility = flexibility)
    }

    /**
     * Starts a one-element set when none exists, otherwise adds to a new set, leaving this
     * instance's set unchanged.
     */
    fun withVisitedTypeParameter(typeParameter: TypeParameter) =
        copy(
            visitedTypeParameters = when (val t = visitedTypeParameters) {
                null -> setOf(typeParameter)
                else -> t + typeParameter
            }
        )
}
