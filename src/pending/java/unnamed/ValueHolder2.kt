/*
 * Wraps a nullable value and leaves evaluate to subclasses.
 */
package unnamed

abstract class ValueHolder2<T>(open val value: T?) {
    abstract fun evaluate(articleHolder: ArticleHolder?): ValueObject?

    override fun equals(other: Any?): Boolean {
        // Only the values are compared, so two different subclasses holding equal values count as
        // equal.
        return this === other || (other is ValueHolder2<*> && value == other.value)
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = value.toString()
}
