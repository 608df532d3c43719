/*
 * A LinkResult that carries a single URL string.
 */
package unnamed

class UrlHolder(val url: String) : LinkResult()
