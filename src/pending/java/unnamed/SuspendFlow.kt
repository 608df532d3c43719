package unnamed

/**
 * A [Flow] that redeclares [collect] for its implementations.
 *
 * @param T the type of the values in the flow.
 */
public interface SuspendFlow<out T> : Flow<T> {
    /**
     * Collects the values of this flow into [collector].
     */
    override suspend fun collect(collector: FlowCollector<T>)
}
