/*
 * Declaration container for a Java class when Kotlin reflection is unavailable. Reading members
 * throws ReflectionNotSupportedError; equality and hashing use only jClass, ignoring moduleName.
 */
package unnamed

class UnavailableKClass(
    override val jClass: Class<*>,
    private val moduleName: String
) : DeclarationContainer {
    override val members: Collection<CallableMember<*>>
        get() = throw ReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean = other is UnavailableKClass && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
