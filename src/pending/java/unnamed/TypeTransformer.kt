/*
 * Maps a ValueObject to another, or to null, and reports whether it is available.
 */
package unnamed

interface TypeTransformer {

    fun transform(type: ValueObject): ValueObject?

    val isAvailable : Boolean
}
