/*
 * Open base class carrying one NewsDetails value for subclasses to extend.
 */
package unnamed

open class NewsDetailsHolder(val details: NewsDetails)
