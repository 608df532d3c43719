/*
 * A Moxy view for the mistake report screen. In onCreate, the injector fills router and
 * sendMistakeInteractor, and the presenter is then built from those and from the arguments
 * newInstance packed. The view passes every user input to the presenter: the mistake type, the
 * trimmed description and the send tap. The presenter answers through the show callbacks: the
 * current data, progress, the missing-description error, and a success or failure toast.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.presenter.SendMistakeFragmentPresenter
import ru.fenroria.news.lib.news.presentation.view.SendMistakeFragmentView
import unnamed.BackPressHandler
import unnamed.FragmentInjectorProvider
import unnamed.MistakeData
import unnamed.Router
import unnamed.SendMistakeInteractor
import unnamed.SendMistakeParams
import unnamed.SuggestionType
import unnamed.inject

/**
 * The mistake report form: the text the reader marked in the article, the mistake's type (typo or fact) and a
 * description (required for a fact), sent to the editors.
 */
class SendMistakeFragment : BaseFragment(), SendMistakeFragmentView, BackPressHandler {

    @InjectPresenter
    lateinit var presenter: SendMistakeFragmentPresenter

    /**
     * Set by the injector in onCreate and used only when the presenter is built.
     */
    lateinit var router: Router

    lateinit var sendMistakeInteractor: SendMistakeInteractor

    override val layoutRes = R.layout.fragment_send_mistake

    private lateinit var mistakeText: TextView
    private lateinit var typeGroup: RadioGroup
    private lateinit var descriptionField: EditText
    private lateinit var sendButton: Button
    private lateinit var progressBar: ProgressBar

    @ProvidePresenter
    fun providePresenter(): SendMistakeFragmentPresenter {
        // requireArguments throws IllegalStateException for a fragment not created through
        // newInstance; a missing string becomes empty.
        val args = requireArguments()
        return SendMistakeFragmentPresenter(
            args.getLong(ARG_RECORD_ID),
            args.getInt(ARG_REGION_ID),
            args.getString(ARG_TEXT).orEmpty(),
            args.getString(ARG_PREV).orEmpty(),
            args.getString(ARG_NEXT).orEmpty(),
            args.getString(ARG_LINK).orEmpty(),
            args.getString(ARG_TITLE).orEmpty(),
            router,
            sendMistakeInteractor
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, which builds the presenter from these fields.
        FragmentInjectorProvider.get(activity)?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        // The toolbar arrow and the system back key both go through presenter.goBack.
        toolbar.setNavigationOnClickListener { presenter.goBack() }
        mistakeText = view.findViewById(R.id.mistakeText)
        typeGroup = view.findViewById(R.id.mistakeType)
        descriptionField = view.findViewById(R.id.mistakeDescription)
        sendButton = view.findViewById(R.id.sendButton)
        progressBar = view.findViewById(R.id.progressBar)

        // Called once the views are bound, so the presenter's answer can fill them.
        presenter.showCurrentMistake()

        // Any checked id other than typeFact counts as a typo. The error is cleared so that a
        // switch away from fact drops the required-description warning.
        typeGroup.setOnCheckedChangeListener { _, checkedId ->
            presenter.setMistakeType(if (checkedId == R.id.typeFact) SuggestionType.FACT else SuggestionType.TYPO)
            descriptionField.error = null
        }
        descriptionField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Trimmed before sending: "  wrong date " reaches the presenter as "wrong date",
                // and a null text as "".
                presenter.setDescription(s?.toString()?.trim().orEmpty())
            }
        })
        sendButton.setOnClickListener { presenter.sendMistake() }
    }

    /**
     * Whether the back press is consumed is decided by the presenter.
     */
    override fun onBackPressed(): Boolean = presenter.goBack()

    override fun showEmptyDescriptionMistake() {
        descriptionField.error = getString(R.string.mistake_description_required)
        descriptionField.requestFocus()
    }

    override fun showSuccessMessage() {
        Toast.makeText(requireContext(), R.string.mistake_sent, Toast.LENGTH_SHORT).show()
    }

    override fun showSendingMistakeError(sendingMistakeError: Throwable) {
        // Only NoInternetConnectionException gets its own message; any other error shows the
        // generic one.
        val message = if (sendingMistakeError is NoInternetConnectionException) R.string.mistake_no_connection
        else R.string.mistake_sending_error
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun showSendingMistakeProgress(sendingMistakeProgressShown: Boolean) {
        progressBar.visibility = if (sendingMistakeProgressShown) View.VISIBLE else View.GONE
        // The button stays disabled while progress shows, so a report cannot be sent twice while
        // one is in flight.
        sendButton.isEnabled = !sendingMistakeProgressShown
    }

    override fun showMistakeData(mistakeData: MistakeData) {
        mistakeText.text = mistakeData.text
        // Sets the text only when it differs: setText would fire the watcher, which reports the
        // text back to the presenter, and would also move the cursor to the start.
        if (descriptionField.text.toString() != mistakeData.description) descriptionField.setText(mistakeData.description)
        // check fires the change listener when the selection changes, which reports the same type
        // back to the presenter and clears the description error.
        typeGroup.check(if (mistakeData.mistakeType == SuggestionType.FACT) R.id.typeFact else R.id.typeTypo)
    }

    companion object {
        private const val ARG_RECORD_ID = "record_id"
        private const val ARG_REGION_ID = "region_id"
        private const val ARG_LINK = "link"
        private const val ARG_TITLE = "title"
        private const val ARG_TEXT = "text"
        private const val ARG_PREV = "prev"
        private const val ARG_NEXT = "next"

        /**
         * The params are packed under the ARG keys providePresenter reads; newsId is stored under
         * ARG_RECORD_ID.
         */
        fun newInstance(params: SendMistakeParams) = SendMistakeFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_RECORD_ID, params.newsId)
                putInt(ARG_REGION_ID, params.regionId)
                putString(ARG_LINK, params.link)
                putString(ARG_TITLE, params.title)
                putString(ARG_TEXT, params.text)
                putString(ARG_PREV, params.previousText)
                putString(ARG_NEXT, params.nextText)
            }
        }
    }
}
