package unnamed

import java.io.File

object FileUtils {

    /** Deletes the file or the folder with everything in it; true when all of it is gone. */
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
