/*
 * Describes an annotation's type, arguments and source; the default method gives its class id, or
 * null for a missing or error class.
 */
package unnamed

interface AnnotationDescriptor {
    fun getDispatchReceiverType(): ClassId? = (DescriptorUtils.getAnnotationClass(this)
        ?.takeIf { !ErrorUtils.isError(it) })
        ?.let { DescriptorUtils.getClassId(it) }

    val valueArguments: Map<Property, ValueHolder2<*>>

    val source: SourceElement

    val type: ValueObject
}
