package unnamed

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/**
 * Registers a delegate typed over its own list shape with a manager of any-item lists (the comment adapters).
 */
@Suppress("UNCHECKED_CAST")
fun DelegatesManager<List<Any>?>.add(delegate: AdapterDelegate<*>): DelegatesManager<List<Any>?> =
    addDelegate(delegate as AdapterDelegate<List<Any>?>)
