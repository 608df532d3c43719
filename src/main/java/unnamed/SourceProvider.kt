package unnamed

internal interface SourceProvider {
    /**
     * Returns the FilterStorage exposed by implementations.
     */
    fun getPanel(): FilterStorage
}
