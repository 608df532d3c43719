/*
 * Factory overloads that build a DecodeSource either from a buffered source plus the context's
 * cache directory, or from a file loader.
 */
package unnamed

import android.content.Context
import java.io.Closeable

/**
 * Same as the metadata overload, but with metadata passed as null.
 */
fun ImageSource(
    source: BufferedSource,
    context: Context
): DecodeSource = SourceImageSource(source, context.cacheDirectory(), null)

/** Create a new [ImageSource]. */
fun ImageSource(
    source: BufferedSource,
    context: Context,
    metadata: DecodeSource.Metadata?
): DecodeSource = SourceImageSource(source, context.cacheDirectory(), metadata)

/** Create a new [ImageSource]. */
fun ImageSource(
    file: FileLoader,
    fileSystem: FileSystemAccess = FileSystemAccess.DEFAULT,
    diskCacheKey: String? = null,
    closeable: Closeable? = null
): DecodeSource = FileImageSource(file, fileSystem, diskCacheKey, closeable, null)
