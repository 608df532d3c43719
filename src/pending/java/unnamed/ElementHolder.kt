/*
 * Internal, open subclass of BaseElementHolder that adds nothing, so it can be subclassed within
 * this module.
 */
package unnamed

internal open class ElementHolder : BaseElementHolder()
