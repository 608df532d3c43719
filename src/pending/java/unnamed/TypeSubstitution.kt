/*
 * Substitutes type parameters with type projections by position, so the argument at index i
 * replaces the parameter at index i. get takes a key's classifier as a type parameter and returns
 * the argument at that parameter's index. isEmpty looks only at the arguments.
 */
package unnamed

class TypeSubstitution(
        val parameters: Array<TypeParameter>,
        val arguments: Array<TypeProjection>,
        private val allowNullable: Boolean = false
) : TypeSubstitutionBase() {

    /**
     * Copies both lists into arrays and leaves allowNullable false.
     */
    constructor(parameters: List<TypeParameter>, argumentsList: List<TypeProjection>) :
            this(parameters.toTypedArray(), argumentsList.toTypedArray())

    override val isEmpty: Boolean
        get() = arguments.isEmpty()

    init {
        val parametersSize = parameters.size
        val argumentsSize = arguments.size
    }

    override fun allowsNullable(): Boolean {
        return allowNullable
    }

    /**
     * Returns null when the classifier is not a TypeParameter. With parameters [A, B], a key whose
     * classifier is B (index 1) yields arguments[1].
     */
    override fun get(key: DefaultTypeBase): TypeProjection? {
        val descriptor = key.descriptor.classifier() as? TypeParameter
        if (descriptor == null) {
            return null
        } else {
            val index = descriptor.index

            // The identity check rejects a parameter that merely shares the index, e.g. index 0 of
            // a different declaration.
            return if (index < parameters.size && parameters[index].identity() == descriptor.identity())
                arguments[index]
            else
                null
        }
    }

}
