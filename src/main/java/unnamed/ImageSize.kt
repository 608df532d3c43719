package unnamed

/**
 * An image url with a "##" size placeholder and what its size is worked out from
 * (DateUtils.buildResizeUrl/buildDensityUrl): the image's own [width] and [height], the widest it may be
 * shown ([maxWidth], used when [allowUpscale]) and the width used otherwise ([defaultWidth]).
 */
class ImageSize(
        val url: String,
        val width: Int = 0,
        val height: Int = 0,
        val maxWidth: Int = 0,
        val allowUpscale: Boolean = false,
        val defaultWidth: Int = 800
)
