/*
 * Contract for a key-based disk cache whose entries hold separate data and metadata files. get
 * returns a Snapshot of an entry and edit returns an Editor; an Editor either commits, yielding a
 * Snapshot, or aborts. DiskCacheBuilder picks the maximum size and builds a RealDiskCache.
 */
package unnamed

import android.os.StatFs
import java.io.Closeable
import java.io.File

interface DiskCache {
    val fileSystem: FileSystem

    operator fun get(key: String): Snapshot?

    fun edit(key: String): Editor?

    interface Snapshot : Closeable {
        val data: FileLoader

        val metadata: FileLoader

        fun edit(): Editor?
    }

    interface Editor {
        val data: FileLoader

        val metadata: FileLoader

        fun commit(): Snapshot

        fun abort()
    }

    class DiskCacheBuilder {
        private var fileSystem = FileSystem.DEFAULT
        private var directory: FileLoader? = null
        private var cleanupRatio = 0.02 // 2% by default.
        private var minSize = 10L * 1024 * 1024 // 10mb
        private var maxSizeLimit = 250L * 1024 * 1024 // 250Mb
        private var size: Long = 0
        private var dispatcher = DispatcherProvider.dispatcher()

        fun build(): DiskCache {
            // build throws IllegalStateException when no directory was set.
            val directory = directory ?: error("directory == null")
            // With a positive ratio, the limit is that fraction of the file system's total
            // capacity, clamped between 10 MiB and 250 MiB. For example, 0.02 of 16 GiB is about
            // 328 MiB, which is clamped to 250 MiB, while 0.02 of 256 MiB is about 5 MiB, which is
            // raised to 10 MiB. If StatFs throws, the limit falls back to minSize.
            val maxSize = if (cleanupRatio > 0) {
                try {
                    val stat = StatFs(directory.toFile().absolutePath)
                    (cleanupRatio * stat.blockCountLong * stat.blockSizeLong)
                        .toLong()
                        .coerceIn(minSize, maxSizeLimit)
                } catch (ignored: Exception) {
                    // Can't calculate free space
                    minSize
                }
            } else {
                // A fixed size is used only when cleanupRatio is zero or negative.
                size
            }
            return RealDiskCache(maxSize, directory, fileSystem, dispatcher)
        }

        fun setDirectory(directory: FileLoader) = apply {
            this.directory = directory
        }

        fun setDirectoryFile(directory: File) = apply {
            setDirectory(with(FileLoader) { directory.create() })
        }
    }
}
