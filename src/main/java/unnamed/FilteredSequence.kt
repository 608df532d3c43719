package unnamed

/**
 * Yields matches from the start only. For example, [2, 4, 5, 6] with isEven gives 2, 4; the 5 ends
 * iteration and the 6 is never yielded.
 */
internal class FilteredSequence<T>(
        private val sequence: Sequence<T>,
        private val predicate: (T) -> Boolean) : Sequence<T> {

    override fun iterator(): Iterator<T> {
        class FilteredIterator: Iterator<T> {
            val iterator = sequence.iterator()

            /*
             -1 -> unknown
              0 -> known there is no more matching element in iterator
              1 -> known nextItem has the next matching element (maybe null)
             */
            var state = -1
            var nextItem : T? = null

            // Iteration stops at the first element that does not match
            private fun calcNext() {
                if (iterator.hasNext()) {
                    val item = iterator.next()
                    if (predicate(item)) {
                        nextItem = item
                        state = 1
                        return
                    }
                }
                // Once state is 0 it stays 0, so later hasNext calls pull nothing more from the
                // source.
                state = 0
            }

            /**
             * Calling hasNext first is optional, because next computes the element itself when
             * state is unknown.
             */
            override fun next(): T {
                if (state == -1)
                    calcNext()
                if (state == 0)
                    throw NoSuchElementException()
                // The unchecked cast allows nextItem to be null for a nullable T. Availability is
                // tracked by state, not by null.
                val result = nextItem as T
                nextItem = null // Do not hold the reference
                state = -1
                return result
            }

            override fun hasNext(): Boolean {
                if (state == -1)
                    calcNext()
                return state == 1
            }
        }

        return FilteredIterator()
    }
}
