/*
 * Connects the form's views to the screen's callbacks and shows the profile state the screen hands
 * back. The screen must call initialize first, pass on permission and camera results, and call
 * saveState so the camera file path survives recreation. The text fields report every edit and
 * clear their error. showUserProfile rewrites only the fields whose text differs, so the watchers
 * do not echo its updates. A new avatar goes out through onDisplayName as a local file path, and
 * showUserProfile then prefers that path over the server's avatar url.
 */
package unnamed

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.Calendar
import java.util.Locale
import ru.fenroria.news.lib.profile.R

/**
 * The profile edit form: avatar (changed from the gallery or the camera, or cleared), name, sex, birthday
 * (yyyy-MM-dd, as the server keeps it) and about. Each change goes to its callback; the form shows what the screen
 * hands back.
 */
class UserProfileEditViewHolder(
    private val view: View,
    private val photoHandler: UserProfileEditPhotoHandler,
    private val onBirthday: (String) -> Unit,
    private val onGender: (Int) -> Unit,
    private val onClearDisplayName: () -> Unit,
    private val onDisplayName: (String?) -> Unit,
    private val onUsername: (String) -> Unit,
    private val onAbout: (String) -> Unit,
    private val showMessage: (String) -> Unit
) {
    private val context = view.context
    private val avatar: ImageView = view.findViewById(R.id.avatar)
    private val nameInput: TextInputLayout = view.findViewById(R.id.userNameInput)
    private val name: EditText = view.findViewById(R.id.userName)
    private val aboutInput: TextInputLayout = view.findViewById(R.id.aboutInput)
    private val about: EditText = view.findViewById(R.id.about)
    private val sex: Spinner = view.findViewById(R.id.sex)
    private val birthday: TextView = view.findViewById(R.id.birthday)
    private val email: TextView = view.findViewById(R.id.email)

    /** Where the camera writes the photo it takes; kept across recreation. */
    private var cameraFile: File? = null

    fun initialize(savedInstanceState: Bundle?) {
        // This restores the path that saveState wrote, so a photo the camera finishes after
        // recreation still finds its file.
        cameraFile = savedInstanceState?.getString(KEY_CAMERA_FILE)?.let { File(it) }
        sex.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
            context.resources.getStringArray(R.array.profile_sex))
        sex.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Positions map as 0 male, 1 female and 2 unknown, matching showUserProfile. The
            // listener also fires when showUserProfile moves the selection.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onGender(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        name.addTextChangedListener(watcher { nameInput.error = null; onUsername(it) })
        about.addTextChangedListener(watcher { aboutInput.error = null; onAbout(it) })
        birthday.setOnClickListener { pickBirthday() }
        avatar.setOnClickListener { chooseAvatar() }
    }

    fun showUserProfile(profile: UserProfile, displayName: String?) {
        // Equal text is skipped, so setText neither fires the watcher again nor moves the cursor
        // while the user types.
        if (name.text.toString() != profile.name) name.setText(profile.name)
        if (about.text.toString() != profile.about) about.setText(profile.about)
        val position = when (profile.sex) {
            Sex.MALE -> 0
            Sex.FEMALE -> 1
            Sex.UNKNOWN -> 2
        }
        if (sex.selectedItemPosition != position) sex.setSelection(position)
        birthday.text = profile.birthday.ifEmpty { context.getString(R.string.profile_birthday_hint) }
        email.text = profile.email
        // A local file path from onDisplayName wins over the server url. With no path and an empty
        // url there is no picture, so the sex's default drawable is shown.
        val picture: Any? = displayName?.let { File(it) } ?: profile.avatarUrl.takeIf { it.isNotEmpty() }
        if (picture == null) {
            // Clearing cancels any pending load, so a late load cannot cover the default drawable.
            Glide.with(avatar).clear(avatar)
            avatar.setImageResource(UserProfileUtils.defaultAvatar(profile.sex))
        } else {
            Glide.with(avatar).load(picture).circleCrop().into(avatar)
        }
    }

    fun showUserNameError() {
        nameInput.error = context.getString(R.string.profile_name_error)
    }

    fun showAboutError() {
        aboutInput.error = context.getString(R.string.profile_about_error)
    }

    fun onPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != UserProfileEditPhotoHandler.REQUEST_CAMERA_PERMISSION) return
        // An empty result array counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED }) {
            takePhoto()
        } else {
            showMessage(context.getString(R.string.profile_camera_denied))
        }
    }

    fun onCameraPhotoReceived(isOk: Boolean) {
        val file = cameraFile
        // length() is 0 both for a missing file and for an empty one, so either is ignored.
        if (isOk && file != null && file.length() > 0) onDisplayName(file.path)
    }

    /** A photo picked in the gallery is copied into the cache, from where it is sent. */
    fun setPhoto(uri: Uri?) {
        // A gallery answer without a uri does nothing.
        uri ?: return
        val file = newPhotoFile()
        val copied = runCatching {
            // The !! turns a null stream into an exception; runCatching catches it just like a
            // read or write error, and both count as failed.
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }.isSuccess
        if (copied) onDisplayName(file.path) else showMessage(context.getString(R.string.profile_photo_failed))
    }

    fun saveState(outState: Bundle) {
        // Nothing is saved until the camera has been started once.
        cameraFile?.let { outState.putString(KEY_CAMERA_FILE, it.path) }
    }

    private fun chooseAvatar() {
        AlertDialog.Builder(context)
            .setItems(R.array.profile_avatar_actions) { _, which ->
                when (which) {
                    // Index 0 opens the gallery. Index 1 opens the camera, asking permission
                    // first; after a grant, onPermissionsResult takes the photo. Any other index
                    // clears the avatar.
                    0 -> photoHandler.pickFromGallery()
                    1 -> if (photoHandler.hasCameraPermission()) takePhoto() else photoHandler.requestCameraPermission()
                    else -> onClearDisplayName()
                }
            }
            .show()
    }

    private fun takePhoto() {
        // The file is remembered before the camera starts, because its result comes later through
        // onCameraPhotoReceived.
        photoHandler.takePhoto(newPhotoFile().also { cameraFile = it })
    }

    /**
     * A timestamped name in cache/avatar, such as avatar_1700000000000.jpg, gives each photo its
     * own file.
     */
    private fun newPhotoFile() = File(File(context.cacheDir, "avatar").apply { mkdirs() }, "avatar_${System.currentTimeMillis()}.jpg")

    private fun pickBirthday() {
        val calendar = Calendar.getInstance()
        // Text of the form Y-M-D yields three numbers. The month is reduced by one because
        // Calendar months start at 0, so 5 becomes index 4. Any other text leaves today's date.
        val parts = birthday.text.split('-').mapNotNull { it.toIntOrNull() }
        if (parts.size == 3) calendar.set(parts[0], parts[1] - 1, parts[2])
        // The picker's 0-based month is shifted back and padded, so month index 4 and day 7 come
        // out as -05-07 after the four-digit year.
        DatePickerDialog(context, { _, year, month, day ->
            onBirthday(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun watcher(onChanged: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only the finished text is reported, with null becoming the empty string.
        override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
    }

    companion object {
        private const val KEY_CAMERA_FILE = "profile_edit_camera_file"
    }
}
