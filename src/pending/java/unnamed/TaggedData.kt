/*
 * Pairs a Tag with DivData, which may be null.
 */
package unnamed

internal class TaggedData(val tag: Tag, val data: DivData?)
