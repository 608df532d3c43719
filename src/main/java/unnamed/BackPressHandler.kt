package unnamed

interface BackPressHandler {
    /**
     * Returns true when the back press was consumed.
     */
    fun onBackPressed(): Boolean
}
