package unnamed

/**
 * Adds member lookup by name predicate to function and property visiting.
 */
interface ClassDescriptorView : FunctionVisitor, PropertyVisitor {
    /** Fully qualified name of this class */
    val fqName: QualifiedName

    /**
     * Returns the members whose names are accepted by [nameFilter].
     */
    fun getContributedMembers(nameFilter : (SimpleName) -> Boolean): Collection<Classifier>

    val sealedSubclasses: Collection<ClassDescriptorView>
}
