/*
 * Keeps answerId in a private field reached through the realmGet and realmSet accessors, and
 * instances that are also AnswerInitializable run initialize() during construction.
 */
package unnamed

public open class RealmAnswer() : AnswerFields, RealmModel {
    private var answerIdValue: Long = 0

    var answerId: Long
        get() = `realmGet$answerId`()
        set(value) = `realmSet$answerId`(value)

    init {
        if (this is AnswerInitializable) {
            initialize()
        }
    }

    override fun `realmSet$answerId`(value: Long) {
        answerIdValue = value
    }

    override fun `realmGet$answerId`(): Long = answerIdValue
}
