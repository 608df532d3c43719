package unnamed

internal interface SourceProvider {
    /**
     * Returns the PlayerControls2 panel exposed by implementations.
     */
    fun getPanel(): PlayerControls2
}
