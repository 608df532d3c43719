/*
 * Wraps a runtime Annotation as an AnnotationDescriptor, deriving its class reference, source and
 * arguments by Java reflection. Equality and hashing follow the wrapped annotation, so wrappers of
 * equal annotations compare equal.
 */
package unnamed

class AnnotationReflection(val annotation: Annotation) : ReflectElement(), AnnotationDescriptor {
    override val arguments: Collection<ValueArgument>
        get() {
            // Values are re-read on every access. Each declared method of the annotation type is
            // invoked on the instance, and its result is paired with the method's name as the
            // argument name.
            val methods = annotation.annotationClass.java.declaredMethods
            return methods.map { method -> AnnotationArgumentFactory.create(method(annotation), Name.identifier(method.name)) }
        }

    override val annotationClassId: ClassReference
        get() = ClassReference(annotation.annotationClass.java)

    override val source: SourceElement
        get() = SourceFactory.create(annotation.annotationClass.java)

    override fun hashCode(): Int {
        return annotation.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other !is AnnotationReflection -> false
            annotation != other.annotation -> false
            else -> true
        }
    }

    override fun toString(): String {
        return "${AnnotationReflection::class.java.name}: $annotation"
    }
}
