package unnamed

internal interface SourceProvider {
    /**
     * Returns the FilterStorage panel exposed by implementations.
     */
    fun getPanel(): FilterStorage
}
