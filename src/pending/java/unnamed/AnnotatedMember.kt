/*
 * Describes an annotated member: a raw flag plus annotation lookup by qualified name.
 */
package unnamed

interface AnnotatedMember : Annotated {
  val isRaw: Boolean

  fun findAnnotation(fqName: FqName): AnnotationDescriptor?

  override val annotations: Collection<AnnotationDescriptor>
}
