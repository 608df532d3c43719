/*
 * Base visibility holding a name and a public-API flag; comparison defers to Visibilities.compare,
 * normalize returns the object itself, and toString returns name.
 */
package unnamed

abstract class Visibility2 protected constructor(
    open val name: String,
    val publicApi: Boolean
) {
    open fun compareVisibility(visibility: Visibility2): Int? {
        return Visibilities.compare(this, visibility)
    }

    open fun normalize(): Visibility2 = this

    final override fun toString(): String = name
}
