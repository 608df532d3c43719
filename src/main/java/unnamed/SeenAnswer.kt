package unnamed

import io.realm.RealmObject

/**
 * The id of an answer the user has seen.
 */
open class SeenAnswer : RealmObject() {
    var answerId: Long = 0
}
