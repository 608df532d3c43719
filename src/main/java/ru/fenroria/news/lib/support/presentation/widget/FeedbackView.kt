/*
 * Builds a feedback form from an inflated layout with contact and description inputs, a gallery
 * and a gallery message. It checks the inputs when a field loses focus and again on submit. Errors
 * show on the TextInputLayouts and are wiped as the user edits, through text watchers that are
 * attached, along with the hint suffix, when the window becomes visible and detached when it is
 * gone. Valid input goes as a trimmed FeedbackForm to a listener, and error texts survive state
 * restoration through SavedState.
 */
package ru.fenroria.news.lib.support.presentation.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import ru.fenroria.news.lib.support.R
import unnamed.FeedbackForm

class FeedbackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var rootLayout: LinearLayout

    lateinit var fieldContact: EditText

    lateinit var fieldDescription: EditText

    private lateinit var inputContact: TextInputLayout
    private lateinit var inputDescription: TextInputLayout
    lateinit var gallery: LinearGalleryView
    lateinit var galleryMessage: TextView
    /**
     * Receives the form from submit; while it is null, submit returns false even for valid input.
     */
    var postFeedbackExecutor: PostFeedbackListener? = null
    /**
     * Optional extra check on the gallery; with no validator set, the gallery always counts as
     * valid.
     */
    var galleryValidator: GalleryValidator? = null
    private var hintDecorator: HintDecorator = HintSuffixDecorator(" *")

    private lateinit var contactWatcher: ErrorClearingWatcher

    private lateinit var descriptionWatcher: ErrorClearingWatcher

    var errorHandler: ErrorHandler?
        get() = null
        set(handler) {
        }

    /**
     * Reading trims spaces and control characters (anything at or below ' ') from each field,
     * while writing stores the text untrimmed and fires any registered watchers.
     */
    var feedbackData: FeedbackForm
        get() {
            val contact = fieldContact.text.toString().trim { it <= ' ' }
            val description = fieldDescription.text.toString().trim { it <= ' ' }
            return FeedbackForm(contact, description)
        }
        set(formData) {
            fieldContact.setText(formData.contact)
            fieldDescription.setText(formData.description)
        }

    /**
     * initViews must run before the watchers are built, because the watchers hold the
     * TextInputLayouts that initViews looks up.
     */
    init {
        initViews(context)

        contactWatcher = ErrorClearingWatcher(inputContact)
        descriptionWatcher = ErrorClearingWatcher(inputDescription)
    }

    /**
     * Counts with Character.isDigit, so non-ASCII Unicode digits are counted as well.
     */
    private fun countDigits(s: String): Int {
        var count = 0
        for (i in 0 until s.length) {
            if (Character.isDigit(s[i])) {
                ++count
            }
        }
        return count
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_send_feedback, this)
        rootLayout = findViewById<View>(R.id.root) as LinearLayout
        fieldContact = findViewById<View>(R.id.field_contact) as EditText
        fieldDescription = findViewById<View>(R.id.field_description) as EditText
        inputContact = findViewById<View>(R.id.field_contact_input) as TextInputLayout
        inputDescription = findViewById<View>(R.id.field_description_input) as TextInputLayout
        gallery = findViewById<View>(R.id.gallery) as LinearGalleryView
        galleryMessage = findViewById<View>(R.id.gallery_message) as TextView

        // Fields are validated only when they lose focus, not while the user is typing.
        fieldContact.setOnFocusChangeListener { v, hasFocus -> onContactFocusChanged(this, v, hasFocus) }
        fieldDescription.setOnFocusChangeListener { v, hasFocus -> onDescriptionFocusChanged(this, v, hasFocus) }
    }

    private fun onContactFocusChanged(feedbackView: FeedbackView, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // Writing the trimmed text back fires the watcher, which clears any old error before
            // the checks run again.
            inputContact.editText?.setText(inputContact.editText?.text?.trim())
            // An empty contact fails only this check and a non-empty bad contact fails only the
            // format check, so neither call overwrites the other's message.
            validateNotEmpty(inputContact)
            validateContact(inputContact)
        }
    }

    private fun onDescriptionFocusChanged(feedbackView: FeedbackView, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            validateNotEmpty(inputDescription)
        }
    }

    private fun unregisterWatchers() {
        clearErrors()

        fieldContact.removeTextChangedListener(contactWatcher)
        fieldDescription.removeTextChangedListener(descriptionWatcher)
    }

    /**
     * Decorating on every show does not stack suffixes, because HintSuffixDecorator keeps the
     * plain hint in the field's tag.
     */
    private fun registerWatchers() {
        hintDecorator.decorate(inputContact)
        hintDecorator.decorate(inputDescription)

        fieldContact.addTextChangedListener(contactWatcher)
        fieldDescription.addTextChangedListener(descriptionWatcher)
    }

    private fun clearError(layout: TextInputLayout) {
        layout.error = ""
        layout.isErrorEnabled = false
    }

    private fun clearErrors() {
        clearError(inputDescription)
        clearError(inputContact)
    }

    private fun showInvalidMessage(message: String?) {
        if (!TextUtils.isEmpty(message)) {
        }
    }

    /**
     * Accepts an empty contact, since emptiness is left to validateNotEmpty. It also accepts an
     * e-mail address, or text that Patterns.PHONE matches and that holds exactly 11 digits: "+7
     * 912 345-67-89" passes the digit count with 11, while "912 345-67-89" has 10 and fails. A
     * missing EditText fails. A pass leaves any current error in place.
     */
    private fun validateContact(input: TextInputLayout): Boolean {
        val editText = input.editText
        val contact = editText?.text?.trim() ?: ""
        val ok = editText != null &&
                (TextUtils.isEmpty(contact) || Patterns.EMAIL_ADDRESS.matcher(contact).matches()
                        || (Patterns.PHONE.matcher(contact).matches() && countDigits(contact.toString()) == 11))
        if (!ok) {
            input.error = context.getString(R.string.contact_incorrect_format)
        }
        return ok
    }

    /**
     * A false from the validator returns straight out of this method; a missing validator counts
     * as a pass.
     */
    private fun validateGallery(): Boolean {
        return galleryValidator?.run {
            if (!validateGallery()) {
                return false
            }
            true
        } ?: true
    }

    /**
     * Treats a missing EditText as filled and whitespace-only text as empty; like validateContact,
     * it only ever sets an error and never clears one.
     */
    private fun validateNotEmpty(input: TextInputLayout): Boolean {
        val editText = input.editText
        val ok = editText?.let {
            !TextUtils.isEmpty(it.text.toString().trim { it <= ' ' })
        } ?: true
        if (!ok) {
            input.error = context.getString(R.string.empty_field)
        }
        return ok
    }

    /**
     * validate(true) sets the field errors as a side effect; the result is true only when the form
     * was valid and a listener received it.
     */
    fun submit(): Boolean {
        val validationErrors = validate(true)
        val ok = validationErrors && postFeedbackExecutor != null
        if (ok) {
            postFeedbackExecutor?.postFeedback(feedbackData)
        }
        return ok
    }

    fun reset() {
        clearErrors()
        fieldContact.setText("")
        fieldDescription.setText("")
        gallery.clear()
        galleryMessage.visibility = android.view.View.GONE
    }

    /**
     * Every check runs with no short-circuit, so each failing field shows its error at once. Each
     * failure sets its own bit: description 2, contact empty 4, contact format 8, gallery 16. An
     * empty contact alone gives 4, since the format check accepts an empty contact, so the method
     * returns false.
     */
    fun validate(showMsg: Boolean): Boolean {
        var result = 0
        result = result or if (validateNotEmpty(inputDescription)) 0 else 2
        result = result or if (validateNotEmpty(inputContact)) 0 else 4
        result = result or if (validateContact(inputContact)) 0 else 8
        result = result or if (validateGallery()) 0 else 16
        // The gallery message is offered only when messages are requested and the gallery bit 0x10
        // is set.
        if (showMsg && result != 0
                && (result and 0x00000010) == 0x00000010) {
            showInvalidMessage(galleryValidator?.invalidMessage ?: "")
        }
        return result == 0
    }

    /**
     * Only SavedState carries the error texts, and any other state goes straight to the
     * superclass; empty saved strings are not applied.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        if (!TextUtils.isEmpty(state.contactError)) {
            inputContact.error = state.contactError
        }
        if (!TextUtils.isEmpty(state.descriptionError)) {
            inputDescription.error = state.descriptionError
        }
    }

    /**
     * Returns null when the superclass saves nothing; only non-empty errors are copied, and the
     * rest keep the empty default.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() ?: return null
        val savedState = SavedState(superState)

        var error = inputContact.error
        if (!TextUtils.isEmpty(error)) {
            savedState.contactError = error!!.toString()
        }

        error = inputDescription.error
        if (!TextUtils.isEmpty(error)) {
            savedState.descriptionError = error!!.toString()
        }

        return savedState
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            android.view.View.VISIBLE -> registerWatchers()
            android.view.View.GONE -> unregisterWatchers()
        }
    }

    interface ErrorHandler

    interface PostFeedbackListener {
        fun postFeedback(formData: FeedbackForm)
    }

    interface GalleryValidator {
        fun validateGallery(): Boolean

        val invalidMessage: String?
    }

    /**
     * The three strings are written and read in the same order, so changing one side without the
     * other shifts every value; null reads become empty strings.
     */
    class SavedState : BaseSavedState {

        private var savedText: String = ""
        var contactError: String = ""
        var descriptionError: String = ""

        constructor(source: Parcelable) : super(source)

        constructor(parcel: Parcel) : super(parcel) {
            savedText = parcel.readString() ?: ""
            contactError = parcel.readString() ?: ""
            descriptionError = parcel.readString() ?: ""
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeString(savedText)
            out.writeString(contactError)
            out.writeString(descriptionError)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Clears the layout's error on any text change, so the message disappears as soon as the user
     * edits the field.
     */
    private class ErrorClearingWatcher(private val view: TextInputLayout) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            view.error = ""
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    interface HintDecorator {
        fun decorate(field: TextInputLayout)
    }

    class HintSuffixDecorator(private val suffix: String) : HintDecorator {

        // Returns the undecorated hint, remembered in the field's tag after the first decoration
        private fun getHintText(field: TextInputLayout): CharSequence? {
            var hint: CharSequence?
            return if (TextUtils.isEmpty(suffix)) {
                field.hint
            } else {
                hint = field.getTag(hintTagId) as CharSequence?
                if (hint == null) {
                    hint = field.hint
                }
                hint
            }
        }

        /**
         * Skips fields with no hint. On the first call the tag is empty, so "Email" is stored and
         * shown as "Email *". Later calls read "Email" back from the tag, so the hint stays "Email
         * *" instead of growing.
         */
        override fun decorate(field: TextInputLayout) {
            if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(field.hint)) {
                return
            }

            val hint = getHintText(field)

            field.setTag(hintTagId, hint)
            field.hint = hint!!.toString() + suffix
        }

        companion object {
            private val hintTagId = R.id.normal_hint
        }
    }
}
