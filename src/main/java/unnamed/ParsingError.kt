/*
 * Parsing failure with an optional message and cause; because it extends Error, catch blocks for
 * Exception do not catch it.
 */
package unnamed

class ParsingError(
  message: String?,
  cause: Throwable?,
) : Error(message, cause)
