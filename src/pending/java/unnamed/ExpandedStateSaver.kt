package unnamed

/**
 * Keeps which rows of a list are expanded; rows ask it on bind and tell it when the user toggles them.
 */
interface ExpandedStateSaver {
    fun getExpandedState(position: Int): Boolean

    fun saveExpandedState(state: Boolean, position: Int)
}
