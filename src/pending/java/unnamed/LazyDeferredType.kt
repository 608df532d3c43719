/*
 * Defers computing a type until it is first requested, caching it through the storage manager's
 * lazy value. Refinement returns a new deferred type.
 */
package unnamed

class LazyDeferredType(
    private val storageManager: StorageManager,
    private val computation: Function0<DefaultTypeBase>,
) : WrappedType() {
    private val lazyValue = storageManager.createLazyValue(computation)

    override fun computeType(): DefaultTypeBase = lazyValue()

    override fun isComputed(): Boolean = lazyValue.isComputed()

    /**
     * The refined type calls the original computation again rather than reusing this instance's
     * cached value.
     */
    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): LazyDeferredType =
        LazyDeferredType(storageManager) {
            kotlinTypeRefiner.refineType(computation())
        }
}
