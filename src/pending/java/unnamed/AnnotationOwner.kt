/*
 * Reads annotations reflectively from annotatedElement's declared annotations, never inherited
 * ones, and is never raw.
 */
package unnamed

import java.lang.reflect.AnnotatedElement

interface AnnotationOwner : AnnotatedMember {

    val annotatedElement: AnnotatedElement?

    override fun findAnnotation(fqName: FqName): AnnotationReflection? {
        // A null element gives null here, while annotations falls back to an empty list.
        return annotatedElement?.declaredAnnotations?.let { annotations ->
            AnnotationUtils.findAnnotation(
                annotations,
                fqName
            )
        }
    }

    override val annotations: List<AnnotationReflection>
        get() = annotatedElement?.declaredAnnotations?.let {
            AnnotationUtils.wrapAnnotations(it)
        } ?: emptyList()

    override val isRaw: Boolean
        get() = false
}
