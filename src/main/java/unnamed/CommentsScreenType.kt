/*
 * A fixed set of screen kinds, each a bare constant.
 */
package unnamed

enum class CommentsScreenType {
    CommentsScreen, DeepLink, Details, Digest, Favorite, History, List, Menu, Netlenka, PhotoOfDay, Profile,
    PushNotification, Stories, SwipeFromAnother, Top5, VideoOfDay
}
