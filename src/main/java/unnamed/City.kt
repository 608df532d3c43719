package unnamed

/**
 * A weather city as the storage keeps it. order -1 means it has no place in the list yet.
 */
data class City(
    val id: Int = 0,
    val region: Int = 0,
    val title: String = "",
    val alias: String = "",
    val order: Int = -1,
    val isAddedByUser: Boolean = false,
    val timeLog: Long = 0
)
