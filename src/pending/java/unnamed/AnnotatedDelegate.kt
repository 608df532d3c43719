/*
 * Annotated delegated type; replacing the delegate keeps the same annotations.
 */
package unnamed

internal class AnnotatedDelegate(
    delegate: SimpleType,
    override val annotations: Annotations
) : DelegatedType(delegate) {
    override fun replaceDelegate(delegate: SimpleType) = AnnotatedDelegate(delegate, annotations)
}
