/*
 * An open, module-internal subclass of BaseAdapter2 that adds no members of its own.
 */
package unnamed

internal open class LegacyAdapter : BaseAdapter2()
