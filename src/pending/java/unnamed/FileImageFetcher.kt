/*
 * Loads an image from a local File. It builds a source from the file, looks up the MIME type from
 * the file extension and returns both in an il7 marked aw0.DISK. The nested factory makes a new
 * fetcher for each File.
 */
package unnamed

import android.webkit.MimeTypeMap
import java.io.File

class FileImageFetcher(private val file: File): qn3 {
    override suspend fun a(): pn3 {
        val source = cd4.d(ed6.a_2.d(ed6.c, file, false, 1, null), null, null, null, 14, null)
        // getMimeTypeFromExtension returns null for an unknown or empty extension, and that null
        // is passed on unchanged.
        val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension)
        return il7(
                source,
                mimeType,
                aw0.DISK
        )
    }

    class FileFetcherFactory: qn3.a_2<File> {
        override fun a(data: File, options: s86, imageLoader: qc4): qn3? {
            return FileImageFetcher(data)
        }
    }
}
