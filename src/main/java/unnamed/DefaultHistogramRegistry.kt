/*
 * Concrete HistogramRegistry subclass that adds no members of its own.
 */
package unnamed

class DefaultHistogramRegistry : HistogramRegistry()
