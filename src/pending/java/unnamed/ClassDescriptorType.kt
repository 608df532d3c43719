/*
 * Wraps a ClassDescriptor as a Type whose KotlinType is the descriptor's default type. Equality
 * and hash code depend only on the descriptor, and a null original falls back to this instance.
 */
package unnamed

open class ClassDescriptorType(final override val classDescriptor: ClassDescriptor,
                          original: ClassDescriptorType?) : Type, ClassDescriptorOwner {

    private val original: ClassDescriptorType = original ?: this
    private val descriptor: ClassDescriptor = classDescriptor

    override val type: KotlinType
        get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassDescriptorType)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{" + type + "}"
    }
}
