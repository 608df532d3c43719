package unnamed

/**
 * Preferences of the weather part: the name it shows and the alias of the chosen city.
 */
interface PrefsStorage {
    fun getName(): String

    fun saveAlias(alias: String)
}
