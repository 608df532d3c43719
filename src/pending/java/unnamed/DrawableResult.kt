/*
 * Image result pairing a drawable with its sampled flag and data source, compared by value across
 * all three fields.
 */
package unnamed

import android.graphics.drawable.Drawable

class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSourceType,
) : ImageSource() {

    override fun equals(other: Any?) =
        if (this === other) {
            true
        } else {
            other is DrawableResult &&
                drawable == other.drawable &&
                isSampled == other.isSampled &&
                dataSource == other.dataSource
        }

    /**
     * Combines the three field hashes with multiplier 31, so results that are equal share a hash.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
