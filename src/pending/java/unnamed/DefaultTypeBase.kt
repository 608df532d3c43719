/*
 * Sealed base for types that fixes equality and hashing for every subclass. equals compares the
 * isSimple flag and checks typeInfo with TypeEqualityChecker.strictEquals. hashCode is computed
 * once from the descriptor, nullability, items and isSimple, and is then cached in a field.
 */
package unnamed

public sealed class DefaultTypeBase : TypeAnnotated, TypeMarker {
    public abstract fun getItems(): List<TypeProjection>

    public abstract fun isSimple(): Boolean

    public abstract fun getDescriptor(): TypeConstructor

    public abstract fun copyWith(attributes: Attributes): DefaultTypeBase

    public abstract val typeInfo: BaseOptionsBuilder
    public abstract fun getSource(): Footer

    private var cachedHashCode: Int = 0
    public final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultTypeBase) {
            return false
        }
        val otherType: DefaultTypeBase = other
        return !(this.isSimple() != otherType.isSimple() || !TypeEqualityChecker.strictEquals(typeInfo, otherType.typeInfo))
    }

    public final override fun hashCode(): Int {
        // Zero means "not yet computed", so a type whose computed hash really is 0 recomputes it
        // on every call.
        if (cachedHashCode != 0) {
            return cachedHashCode
        }
        cachedHashCode = computeHashCode()
        return cachedHashCode
    }

    /**
     * Example: a descriptor hash of 5, a nullable type, an items hash of 7 and a non-simple type
     * give 156, then 4843, then 150133.
     */
    private fun computeHashCode(): Int {
        // Nullable types are hashed structurally as well, with nullability mixed in.
        var result: Int = getDescriptor().hashCode()
        result = 31 * result + if (isNullableType(this)) 1 else 0
        result = 31 * result + getItems().hashCode()
        result = 31 * result + if (isSimple()) 1 else 0
        return result
    }
}
