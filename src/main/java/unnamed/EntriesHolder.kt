package unnamed

import io.realm.RealmList
import io.realm.RealmModel

/**
 * A stored item holding a list of answers.
 */
interface EntriesHolder : RealmModel {
    fun getEntries(): RealmList<AnswerEntity>?

    fun setEntries(entries: RealmList<AnswerEntity>?)
}
