/*
 * Every get returns null, so each lookup misses, and set and trimMemory ignore their arguments and
 * keep nothing.
 */
package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

/** A no-op [BitmapMemoryCache] implementation. */
internal class EmptyMemoryCache : BitmapMemoryCache {

    override fun trimMemory(level: Int) {}

    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null

    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {}
}
