/*
 * Value type pairing a post's id and URL with a timestamp, typed as Detail.
 */
package unnamed

data class PostDate(
    val dateTimeStamp: Long,
    val postId: Long,
    val url: String,
) : Detail
