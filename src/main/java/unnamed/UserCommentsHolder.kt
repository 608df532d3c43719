package unnamed

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The one stored list of the user's comments.
 */
open class UserCommentsHolder : RealmObject() {
    @PrimaryKey
    var id: Int = 0

    var comments: RealmList<CommentRecord?>? = null
}
