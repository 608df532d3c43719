/*
 * Wraps Java annotations as AnnotationReflection. One function returns the first annotation whose
 * class maps to the given fully qualified name, or null when none matches. The other wraps every
 * annotation in order.
 */
package unnamed

fun Array<Annotation>.findAnnotation(fqName: FqName): AnnotationReflection? =
    firstOrNull { it.annotationClass.java.classId.asSingleFqName() == fqName }?.let(::AnnotationReflection)

fun Array<Annotation>.asReflectionList(): List<AnnotationReflection> =
    map(::AnnotationReflection)
