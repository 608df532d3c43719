/*
 * Keeps one saved position per adapter position and carries that map through a Bundle across state
 * saves.
 */
package unnamed

import android.os.Bundle

class PositionStore {
    private val positions = HashMap<Int, Int>()

    /**
     * An adapter position that was never stored yields 0, so an empty store returns 0 for every
     * key.
     */
    fun getPosition(adapterPosition: Int): Int {
        val integer = positions[adapterPosition]
        return integer ?: 0
    }

    companion object {
        /**
         * Bundle key under which the positions are saved
         */
        private const val EXTRA_POSITIONS = "extra_positions"
    }

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            val serializable = bundle.getSerializable(EXTRA_POSITIONS)
            // A missing or non-map value leaves the current positions untouched, while a valid map
            // replaces them entirely.
            val map = serializable as? Map<Int, Int>
            if (map != null) {
                positions.clear()
                positions.putAll(map)
            }
        }
    }

    fun putPosition(adapterPosition: Int, position: Int) {
        positions[adapterPosition] = position
    }

    fun saveState(bundle: Bundle?) {
        if (bundle != null) {
            bundle.putSerializable(EXTRA_POSITIONS, positions)
        }
    }
}
