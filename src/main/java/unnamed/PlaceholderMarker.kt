/*
 * Empty open class, internal to the module, for other classes to extend.
 */
package unnamed

internal open class PlaceholderMarker
