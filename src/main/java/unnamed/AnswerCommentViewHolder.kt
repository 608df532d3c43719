/*
 * Keeps the answer form in two-way sync with its owner. User edits leave as callbacks, and the
 * owner's AnswerData comes back in through bind, which sets each view's visibility and contents.
 * The binding flag stays raised for the whole of bind, so those programmatic changes don't echo
 * back as edits. Field errors are set by the show methods and cleared by the next user edit of
 * that field.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import ru.fenroria.news.lib.comments.R

/**
 * The answer form's fields. The callbacks: text typed, anonymous toggled, name typed, send, cancel. The name
 * field shows for a guest or an anonymous answer; the anonymous switch only for a signed-in user.
 */
class AnswerCommentViewHolder(
    view: View,
    private val onTextChanged: (String) -> Unit,
    private val onAnonymousToggled: () -> Unit,
    private val onNameChanged: (String) -> Unit,
    onSend: () -> Unit,
    onCancel: () -> Unit
) {
    private val author: TextView = view.findViewById(R.id.answerAuthor)
    private val profileName: TextView = view.findViewById(R.id.answerProfileName)
    private val textLayout: TextInputLayout = view.findViewById(R.id.answerTextLayout)
    private val text: EditText = view.findViewById(R.id.answerText)
    private val nameLayout: TextInputLayout = view.findViewById(R.id.answerNameLayout)
    private val name: EditText = view.findViewById(R.id.answerName)
    private val anonymous: CompoundButton = view.findViewById(R.id.answerAnonymous)

    /** Set while bind fills the fields, so that filling them doesn't report typing. */
    private var binding = false

    init {
        // The error is cleared first, so a message from showEmptyTextError stays only until the
        // user types again.
        text.addTextChangedListener(watcher { textLayout.error = null; onTextChanged(it) })
        name.addTextChangedListener(watcher { nameLayout.error = null; onNameChanged(it) })
        // The new checked state isn't passed on, so the owner flips its own flag and rebinds.
        // Setting isChecked in bind also fires this listener, which is why the flag is checked.
        anonymous.setOnCheckedChangeListener { _, _ -> if (!binding) onAnonymousToggled() }
        view.findViewById<View>(R.id.answerSend).setOnClickListener { onSend() }
        view.findViewById<View>(R.id.answerCancel).setOnClickListener { onCancel() }
    }

    fun bind(data: AnswerData) {
        binding = true
        ViewUtils.setVisible(author, !data.author.isNullOrEmpty())
        author.text = author.context.getString(R.string.answer_to_user, data.author.orEmpty())
        val profile = data.profile
        ViewUtils.setVisible(anonymous, profile != null)
        anonymous.isChecked = data.anonymous
        ViewUtils.setVisible(profileName, profile != null && !data.anonymous)
        profileName.text = profile?.name.orEmpty()
        // Example: a signed-in user who is not anonymous sees the profile name and not the name
        // field. Switching anonymous on swaps the two, and a guest always sees the name field.
        ViewUtils.setVisible(nameLayout, profile == null || data.anonymous)
        // Text is set only when it differs, so rebinding with what the user just typed doesn't
        // rewrite the field and move the caret.
        if (name.text.toString() != data.name) name.setText(data.name)
        if (text.text.toString() != data.text) text.setText(data.text)
        binding = false
    }

    fun showEmptyTextError() {
        textLayout.error = textLayout.context.getString(R.string.answer_text_error)
    }

    fun showExceededLengthError() = showEmptyTextError()

    fun showUserNameError() {
        nameLayout.error = nameLayout.context.getString(R.string.answer_name_error)
    }

    private fun watcher(onChanged: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (!binding) onChanged(s?.toString().orEmpty())
        }
    }
}
