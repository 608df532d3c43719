/*
 * Three-way direction value, with NONE for when neither UP nor DOWN applies.
 */
package unnamed

enum class Direction {
    UP, DOWN, NONE
}
