package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts what gives the profile edit screen a new avatar: the device's gallery (answered to the screen with
 * request code 1) or the camera (request code 2), after the camera permission (request code 3) is granted.
 */
class UserProfileEditPhotoHandler(private val fragment: Fragment) {

    fun pickFromGallery() {
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
    }

    fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun requestCameraPermission() {
        fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    /** The camera writes the photo into [file] (in the app's cache, shared through the file provider). */
    fun takePhoto(file: File) {
        val context = fragment.requireContext()
        val uri = FileProvider.getUriForFile(context, ShareHelper.fileAuthority(context), file)
        fragment.startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA
        )
    }

    companion object {
        const val REQUEST_GALLERY = 1
        const val REQUEST_CAMERA = 2
        const val REQUEST_CAMERA_PERMISSION = 3
    }
}

/** The picked content's uri, to [consumer]; nothing when the answer carries none. */
fun Intent?.extractUri(consumer: UriConsumer) {
    this?.data?.let { consumer.accept(it) }
}
