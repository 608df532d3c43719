/*
 * Read-only description of a class-like declaration, exposing its members, type parameters,
 * modifiers and links to related classifiers, on top of the name, annotation and scope contracts
 * it extends.
 */
package unnamed

public interface Classifier : Named, WithAnnotations, WithScope {
    public val properties: Collection<Property>

    public val nestedClasses: Collection<NestedClass>

    public val constructors: Collection<Constructor>

    public val isValue: Boolean

    public val inlineRepresentation: InlineRepresentation?

    public val functions: Collection<Constructor>

    public val classId: ClassId?

    public val originalClass: Classifier?

    public val childClasses: Collection<Classifier>

    public val typeParameters: Collection<TypeParameter>

    /**
     * Expect and actual are kept as two independent flags.
     */
    public val hasExpect: Boolean

    public val hasActual: Boolean

    public val isExternal: Boolean

    public val isFun: Boolean

    public val memberScope: Collection<MemberScope>

    public val isInner: Boolean
}
