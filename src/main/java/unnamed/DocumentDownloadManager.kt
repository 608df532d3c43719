/*
 * download either enqueues at once or parks the request in a single pending slot and asks the
 * callback for the permission. A second download made while waiting replaces the parked one. The
 * screen must pass its permission result on to onRequestPermissionsResult, which enqueues the
 * parked request only when every grant succeeded. A request that fails to build or enqueue shows a
 * toast rather than throwing.
 */
package unnamed

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat

/**
 * Downloads an article's documents with the system's download manager into Downloads. Before Android 10 writing there
 * needs the storage permission: the screen is asked to request it, and the download waiting for it starts once it is
 * granted.
 */
class DocumentDownloadManager(private val context: Context) {

    interface PermissionCallback {
        fun onPermissionsRequired(permissions: Array<String>, requestCode: Int)
    }

    private class Pending(val url: String, val title: String, val fileName: String)

    private var pending: Pending? = null

    fun download(url: String, title: String, fileName: String, callback: PermissionCallback) {
        if (needsPermission()) {
            pending = Pending(url, title, fileName)
            callback.onPermissionsRequired(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
            return
        }
        enqueue(url, title, fileName)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // The slot is cleared before the grants are checked, so a denial drops the request for
        // good.
        val waiting = pending ?: return
        pending = null
        // An empty grant array, as from an interrupted request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            enqueue(waiting.url, waiting.title, waiting.fileName)
        }
    }

    /**
     * From Android 10 on, this is always false, so download enqueues directly.
     */
    private fun needsPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

    private fun enqueue(url: String, title: String, fileName: String) {
        // With no download service, nothing happens and nothing is reported.
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            manager.enqueue(request)
        } catch (e: Exception) {
            // The toast shows the exception's message, or the url when the message is null.
            Toast.makeText(context, e.message ?: url, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val REQUEST_CODE = 4201
    }
}
