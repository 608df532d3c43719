/*
 * Realm entity holding an id and a nullable list of answer entities. The fields are exposed
 * through the realmGet$/realmSet$ accessors and the entries getter and setter.
 */
package unnamed

import io.realm.RealmList

open class RealmLinkedItem : AnswerFields, EntriesHolder {
    private var id: Long = 0

    private var entries: RealmList<AnswerEntity>? = null

    /**
     * The init block runs inside base-class construction, before any subclass property
     * initializers. A subclass implementing AnswerInitializable therefore gets initialize() called
     * while its own fields still hold default values.
     */
    init {
        if (this is AnswerInitializable) {
            this.initialize()
        }
    }

    override fun getEntries(): RealmList<AnswerEntity>? = entries

    override fun setEntries(entries: RealmList<AnswerEntity>?) {
        this.entries = entries
    }

    /**
     * This goes through setEntries, so a subclass override of setEntries also applies here.
     */
    fun updateEntries(entries: RealmList<AnswerEntity>?) {
        setEntries(entries)
    }

    override fun `realmGet$id`(): Long = id

    override fun `realmSet$id`(id: Long) {
        this.id = id
    }
}
