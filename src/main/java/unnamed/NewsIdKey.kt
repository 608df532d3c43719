/*
 * Keyed marker class that carries only a news identifier.
 */
package unnamed

internal class NewsIdKey(val newsId: Long): Keyed
