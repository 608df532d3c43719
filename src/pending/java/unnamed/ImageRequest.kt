/*
 * Bundles the settings of a single image load, such as bitmap format, size and scale, cache
 * policies, headers, tags and parameters, into an immutable value. Changes are made by copying,
 * and two requests with equal settings compare and hash alike, so requests can serve as keys or be
 * checked for changes.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build

/** Contains the configurable attributes for an image request. */
class ImageRequest(
    val context: Context,

    /** The requested bitmap configuration for the result image. */
    val bitmapConfig: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val size: Size,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val diskCacheKey: String?,
    val headers: Headers,
    val tags: Tags,
    private val parameters: Parameters,
    private val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy
) {

    /**
     * Each argument defaults to the current value, so naming only the fields that change, e.g.
     * copy(scale = other), keeps every other field, including the private parameters and
     * memoryCachePolicy.
     */
    fun copy(
        context: Context = this.context,
        bitmapConfig: Bitmap.Config = this.bitmapConfig,
        colorSpace: ColorSpace? = this.colorSpace,
        size: Size = this.size,
        scale: Scale = this.scale,
        allowInexactSize: Boolean = this.allowInexactSize,
        allowRgb565: Boolean = this.allowRgb565,
        premultipliedAlpha: Boolean = this.premultipliedAlpha,
        diskCacheKey: String? = this.diskCacheKey,
        headers: Headers = this.headers,
        tags: Tags = this.tags,
        parameters: Parameters = this.parameters,
        memoryCachePolicy: CachePolicy = this.memoryCachePolicy,
        diskCachePolicy: CachePolicy = this.diskCachePolicy,
        networkCachePolicy: CachePolicy = this.networkCachePolicy
    ): ImageRequest {
        return ImageRequest(
            context, bitmapConfig, colorSpace, size, scale, allowInexactSize, allowRgb565,
            premultipliedAlpha, diskCacheKey, headers, tags, parameters, memoryCachePolicy,
            diskCachePolicy, networkCachePolicy
        )
    }

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits first. colorSpace is compared only on API 26 (O) and later, so
        // on older devices two requests that differ only in colorSpace are equal.
        return this === other || other is ImageRequest &&
                context == other.context &&
                bitmapConfig == other.bitmapConfig &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || colorSpace == other.colorSpace) &&
                size == other.size &&
                scale == other.scale &&
                allowInexactSize == other.allowInexactSize &&
                allowRgb565 == other.allowRgb565 &&
                premultipliedAlpha == other.premultipliedAlpha &&
                diskCacheKey == other.diskCacheKey &&
                headers == other.headers &&
                tags == other.tags &&
                parameters == other.parameters &&
                memoryCachePolicy == other.memoryCachePolicy &&
                diskCachePolicy == other.diskCachePolicy &&
                networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // Folds each property in the constructor's order using the usual 31 multiplier, so the
        // order decides the result.
        var result = context.hashCode()
        result = 31 * result + bitmapConfig.hashCode()
        // A null colorSpace or diskCacheKey contributes 0 to the hash.
        result = 31 * result + (if (colorSpace != null) colorSpace.hashCode() else 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowInexactSize.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + (if (diskCacheKey != null) diskCacheKey.hashCode() else 0)
        result = 31 * result + headers.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
