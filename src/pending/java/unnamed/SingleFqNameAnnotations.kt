/*
 * Matches exactly one fully qualified name, returning AnnotationMarker on a match, yet it reports
 * itself non-empty while iterating no annotations.
 */
package unnamed

class SingleFqNameAnnotations(
    private val fqNameToMatch: FqName
) : AnnotationLookup {

    override fun isEmpty() = false

    override fun findAnnotation(fqName: FqName): AnnotationMarker? {
        return if (fqName == fqNameToMatch) AnnotationMarker else null
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return emptyList<AnnotationDescriptor>().iterator()
    }
}
