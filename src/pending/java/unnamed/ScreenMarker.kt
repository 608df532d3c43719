/*
 * Adds no members of its own beyond those of Item.
 */
package unnamed

interface ScreenMarker : Item
