/*
 * Extension helpers over type objects that attach an abbreviation, read one back, and approximate
 * nullability or a flag through a fallback chain. Each approximation tries FlexibleType.resolve
 * first, then an intersection rebuilt with its special members resolved, and only then the plain
 * withNullability(false) or withFlag(false) copy.
 */
package unnamed

fun ValueObject.getAbbreviatedClassifier(): SimpleType? = asAbbreviatedType()?.abbreviatedType()

fun SimpleType.withAbbreviation(abbreviatedType: SimpleType): SimpleType {
  // Error types are returned unchanged, without an abbreviation.
  if (isError()) return this
  return AbbreviatedSimpleType(this, abbreviatedType)
}

fun SimpleType.approximateNullability(recursive: Boolean = false): SimpleType {
  return FlexibleType.resolve(this, recursive)
    ?: getIntersectionApproximation(this)
    ?: withNullability(false)
}

fun ValueObject.isFlexible() = typeInfo is FlexibleType

private fun getIntersectionApproximation(kotlinType: ValueObject): SimpleType? {
  val descriptor = kotlinType.descriptor as? IntersectionType ?: return null
  return (unwrapIntersection(descriptor) ?: return null).resultType()
}

private fun unwrapIntersection(kotlinType: IntersectionType): IntersectionType? {
  var isDirty = false
  // Returns null when no member has a special type, so callers fall through to the next fallback
  // instead of rebuilding an identical intersection.
  val newTypes = kotlinType.types.map {
    if (it.hasSpecialType()) {
      isDirty = true
      it.typeInfo.withFlexibleResolved()
    } else {
      it
    }
  }
  if (!isDirty) return null
  val alternative = kotlinType.alternativeType?.let {
    if (it.hasSpecialType()) it.typeInfo.withFlexibleResolved() else it
  }
  return IntersectionType(newTypes).withAlternative(alternative)
}

fun BaseOptionsBuilder.withFlexibleResolved(recursive: Boolean = false) =
  FlexibleType.resolve(this, recursive)
    ?: getIntersectionApproximation(this)
    ?: withFlag(false)

fun AbbreviatedType.withMarkedNullable(): AbbreviatedType =
  AbbreviatedType(
    this.constructor,
    this.arguments,
    this.memberScope,
    this.annotations,
    this.isMarkedNullable,
    markNullable = true
  )

fun ValueObject.asAbbreviatedType(): AbbreviatedSimpleType? =
  typeInfo as? AbbreviatedSimpleType
