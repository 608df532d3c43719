/*
 * Provides a single shared empty read-only map whose entry, key and value views are also shared
 * empty singletons.
 */
package unnamed

import java.io.Serializable

internal object EmptyReadOnlyMap : Map<Any?, Nothing>, Serializable {
    override val entries: Set<MutableMap.MutableEntry<Any?, Nothing>>
        get() = EmptyReadOnlySet

    override val keys: Set<Any?>
        get() = EmptyReadOnlySet

    override val size: Int
        get() = 0

    override val values: Collection<Nothing>
        get() = EmptyReadOnlyList

    override fun containsKey(key: Any?): Boolean = false

    override fun containsValue(value: Nothing): Boolean = false

    override fun get(key: Any?): Nothing? = null

    override fun isEmpty(): Boolean = true

    /**
     * Equal to any empty Map whatever its type parameters. Hash 0 is what the Map contract gives
     * an empty map, so this object and standard empty maps compare and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"
}
