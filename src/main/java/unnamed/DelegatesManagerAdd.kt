package unnamed

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

/**
 * Registers a delegate typed over its own list shape with a manager of any-item lists (the comment adapters).
 */
@Suppress("UNCHECKED_CAST")
fun AdapterDelegatesManager<List<Any>?>.add(delegate: AdapterDelegate<*>): AdapterDelegatesManager<List<Any>?> =
    addDelegate(delegate as AdapterDelegate<List<Any>?>)
