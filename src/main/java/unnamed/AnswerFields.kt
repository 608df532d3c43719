package unnamed

/**
 * The stored id fields of an answer item, read and written through Realm's accessor names. Each
 * item keeps the one it has; the other reads 0 and is not kept.
 */
interface AnswerFields {
    fun `realmGet$id`(): Long = 0

    fun `realmSet$id`(id: Long) {}

    fun `realmGet$answerId`(): Long = 0

    fun `realmSet$answerId`(value: Long) {}
}
