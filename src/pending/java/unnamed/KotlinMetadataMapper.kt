/*
 * Translates enum values from a proto-level form into the ClassKind, Modality and Variance values
 * used elsewhere. The nullable mappers fall back to a default, and the projection mapper rejects
 * the one value that has no counterpart.
 */
package unnamed

object KotlinMetadataMapper {

    /**
     * A null or unlisted kind falls back to CLASS. OBJECT and COMPANION_OBJECT both map to OBJECT,
     * so the result no longer tells a companion from a plain object.
     */
    fun mapClassKind(kind: ProtoClassKind?): ClassKind {
        return when (kind) {
            ProtoClassKind.CLASS -> ClassKind.CLASS
            ProtoClassKind.INTERFACE -> ClassKind.INTERFACE
            ProtoClassKind.ENUM_CLASS -> ClassKind.ENUM_CLASS
            ProtoClassKind.ENUM_ENTRY -> ClassKind.ENUM_ENTRY
            ProtoClassKind.ANNOTATION_CLASS -> ClassKind.ANNOTATION_CLASS
            ProtoClassKind.OBJECT, ProtoClassKind.COMPANION_OBJECT -> ClassKind.OBJECT
            else -> ClassKind.CLASS
        }
    }

    /**
     * A null or unlisted modality falls back to FINAL.
     */
    fun mapModality(modality: ProtoModality?): Modality {
        return when (modality) {
            ProtoModality.FINAL -> Modality.FINAL
            ProtoModality.OPEN -> Modality.OPEN
            ProtoModality.ABSTRACT -> Modality.ABSTRACT
            ProtoModality.SEALED -> Modality.SEALED
            else -> Modality.FINAL
        }
    }

    /**
     * STAR has no Variance counterpart, so it throws IllegalArgumentException; star projections
     * must be handled before this call. The when has no else branch, so a new projection constant
     * stops compilation until it is mapped.
     */
    fun mapProjection(projection: ProtoTypeProjection): Variance = when (projection) {
        ProtoTypeProjection.IN -> Variance.IN_VARIANCE
        ProtoTypeProjection.OUT -> Variance.OUT_VARIANCE
        ProtoTypeProjection.INV -> Variance.INVARIANT
        ProtoTypeProjection.STAR -> throw IllegalArgumentException(
                "Only IN, OUT and INV are supported. Actual argument: $projection"
        )
    }

    /**
     * Each of the three variances maps directly, and the when has no else branch, so every
     * constant must be listed.
     */
    fun mapVariance(variance: ProtoVariance): Variance = when(variance) {
        ProtoVariance.IN -> Variance.IN_VARIANCE
        ProtoVariance.OUT -> Variance.OUT_VARIANCE
        ProtoVariance.INV -> Variance.INVARIANT
    }

}
