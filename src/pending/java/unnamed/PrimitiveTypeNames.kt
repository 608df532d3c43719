package unnamed

object PrimitiveTypeNames {
    /**
     * A linked set keeps the listed order for iteration and drops duplicates.
     */
    val primitiveTypeNames: Set<ClassIdentifier> = listOf(
        TypeNames.BOOLEAN,
        TypeNames.CHAR,
        TypeNames.BYTE,
        TypeNames.SHORT,
        TypeNames.INT,
        TypeNames.LONG
    ).mapTo(linkedSetOf()) { ClassIdentifier.fromQualifiedName(it) }
}
