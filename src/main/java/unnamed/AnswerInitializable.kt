package unnamed

import io.realm.RealmModel

/**
 * A stored item that sets itself up when built; by default there is nothing to set up.
 */
interface AnswerInitializable : RealmModel {
    fun initialize() {}
}
