/*
 * Holds the class identifiers of the eight primitive types, in a linked set that keeps the listed
 * order.
 */
package unnamed

object PrimitiveTypeNames {
    val primitiveTypeNames: Set<ClassIdentifier> = listOf(
        TypeNames.BOOLEAN,
        TypeNames.CHAR,
        TypeNames.BYTE,
        TypeNames.SHORT,
        TypeNames.INT,
        TypeNames.LONG,
        TypeNames.FLOAT,
        TypeNames.DOUBLE
    ).mapTo(linkedSetOf()) { ClassIdentifier.fromQualifiedName(it) }
}
