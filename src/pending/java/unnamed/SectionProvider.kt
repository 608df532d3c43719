/*
 * Contract that turns a SectionRequest into a list of AnnotationDescriptor values.
 */
package unnamed

internal interface SectionProvider {
    fun getSections(request: SectionRequest): List<AnnotationDescriptor>
}
