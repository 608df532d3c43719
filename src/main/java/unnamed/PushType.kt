/*
 * Kinds of push; PushEvent sends the constant's name to analytics.
 */
package unnamed

enum class PushType {
    News, Broadcast, CommentsReply, None
}
