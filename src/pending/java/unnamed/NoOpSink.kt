/*
 * A singleton Sink that declares no members of its own.
 */
package unnamed

internal object NoOpSink : Sink
