package unnamed

/**
 * An unsigned 64-bit integer, stored in an inline class over the
 * corresponding [Long] value.
 */
@JvmInline
value class ULongValue(val data: Long) : Comparable<ULongValue> {
    /**
     * Unsigned comparison places any negative data above every non-negative value. For example, -1
     * stands for 2^64-1.
     */
    override inline operator fun compareTo(other: ULongValue): Int = UnsignedUtils.compareUnsigned(data, other.data)

    override fun toString(): String = UnsignedUtils.toUnsignedString(data)

    companion object
}
