package unnamed

import java.io.File

object FilePathResolver {

    /** The size in bytes of all files under the folder. */
    fun getFolderSize(folder: File): Long = folder.walk().filter { it.isFile }.sumOf { it.length() }
}
