/*
 * Keeps per-view helper objects in a SparseArrayCompat stored as the view's div_releasable_list
 * tag. expressionSubscriber creates the array and a SubscriptionManager in slot 0 on first use,
 * and releasableList iterates the array's values.
 */
package unnamed

import android.view.View
import androidx.collection.SparseArrayCompat
import com.yandex.div.R

/**
 * A simple storage of subscribers inside each view.
 */
internal fun View.expressionSubscriber(): SubscriptionManager {
    // A view that is itself a SubscriptionManager is returned as is, and no tag is created.
    if (this is SubscriptionManager) return this
    val tagId = R.id.div_releasable_list
    val list = getTag(tagId) as? SparseArrayCompat<Any> ?: SparseArrayCompat<Any>().apply {
        setTag(tagId, this)
    }
    return list[0] as? SubscriptionManager ?: SubscriptionManagerImpl().also { list.put(0, it) }
}

internal fun View.releasableList(): Iterable<Releasable>? =
    (getTag(R.id.div_releasable_list) as? SparseArrayCompat<Releasable>)?.asIterable()
