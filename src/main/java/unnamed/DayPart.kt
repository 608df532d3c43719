/*
 * Maps index 0, 1 and 2 to NIGHT, MORNING and NOON; every other index, negatives included, becomes
 * EVENING.
 */
package unnamed

enum class DayPart {
    NIGHT, MORNING, NOON, EVENING;

    companion object {
        fun fromIndex(index: Int): DayPart {
            return when (index) {
                0 -> NIGHT
                1 -> MORNING
                2 -> NOON
                else -> EVENING
            }
        }
    }
}
