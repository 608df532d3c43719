package unnamed

interface EventSource {
    /**
     * attach receives a listener, while detach takes no argument.
     */
    fun attach(listener: EventListener)
    fun detach()
}
