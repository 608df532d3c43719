/*
 * Runs the screen where a user reports a comment: they pick a reason from a spinner and type a
 * text, and each choice and each keystroke is passed straight to the presenter, which answers
 * through the view methods with loading, errors, the reason list or success. Views are looked up
 * in onViewCreated and kept in nullable fields, so the callbacks only touch them after that point.
 * The send button is turned off on click and turned back on only by the four error callbacks.
 * providePresenter reads the injected facades, the interactor and the router, so injection in
 * onCreate and router lookup in onAttach must come first.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.comments.presentation.presenter.CommentComplainFragmentPresenter
import ru.fenroria.news.lib.comments.presentation.view.CommentComplainFragmentView
import ru.fenroria.news.lib.core.ui.BaseFragment

import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CommentReason
import unnamed.CommentsInteractor
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.NavigationProvider
import unnamed.PreferencesFacade
import unnamed.Router
import unnamed.ViewUtils

class CommentComplainFragment : BaseFragment(), BackPressHandler,
  CommentComplainFragmentView, FeedbackScreen {

  @InjectPresenter
  lateinit var presenter: CommentComplainFragmentPresenter

  @Inject
  lateinit var preferencesFacade: PreferencesFacade

  @Inject
  lateinit var authFacade: AuthFacade

  @Inject
  lateinit var commentComplainReasonsInteractor: CommentsInteractor

  /**
   * Set in onAttach from the host activity, or else from the parent fragment; it stays null if
   * neither provides navigation and is then passed as null to the presenter.
   */
  private var router: Router? = null

  private var progressBar: ProgressBar? = null
  private var errorText: TextView? = null
  private var commentRulesButton: MaterialButton? = null
  private var reasonsSpinner: Spinner? = null
  private var errorSpinner: TextView? = null
  private var complain: TextInputEditText? = null
  private var complainLayout: TextInputLayout? = null
  private var sendComplainButton: MaterialButton? = null

  override val layoutRes: Int
    get() = R.layout.fragment_comment_complain

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The activity is checked first, so its router wins when both the activity and the parent
    // fragment can provide one.
    if (context is NavigationProvider) {
      router = context.provideRouter()
    } else if (parentFragment is NavigationProvider) {
      router = (parentFragment as NavigationProvider).provideRouter()
    }
  }

  override fun onBackPressed(): Boolean {
    return presenter.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so the lateinit fields are set before anything reads
    // them; if there is no activity or no injector, reading them later throws
    // UninitializedPropertyAccessException.
    activity?.let { activity ->
      InjectorProvider.injectorOf(activity)?.inject(this)
    }
    super.onCreate(savedInstanceState)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's up arrow, enabled in initToolbar, arrives as android.R.id.home and is handled
    // exactly like the back key.
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
    } else super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    reasonsSpinner = view.findViewById(R.id.spinnerReasons)
    errorSpinner = view.findViewById(R.id.spinnerErrorView)
    complain = view.findViewById(R.id.fieldTextComplain)
    complainLayout = view.findViewById(R.id.textComplain)
    sendComplainButton = view.findViewById(R.id.sendComplainButton)
    commentRulesButton = view.findViewById(R.id.commentRules)
    errorText = view.findViewById(R.id.errorText)
    progressBar = view.findViewById(R.id.progressBar)

    initToolbar(view)

    reasonsSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(
          parent: AdapterView<*>?,
          view: View?,
          position: Int,
          id: Long
      ) {
        // Position 0 is ignored, so choosing the first entry of the list from showReasons neither
        // selects a reason nor hides the reason error; choosing the third entry calls
        // selectReason(2).
        if (position != 0) {
          presenter.selectReason(position)
          errorSpinner?.let { ViewUtils.setVisible(it, false) }
        }
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
        errorSpinner?.let { ViewUtils.setVisible(it, false) }
      }
    }

    sendComplainButton!!.setOnClickListener {
      // Turned off to stop repeat sends while a request runs; it is turned back on only by
      // showComplainEmptyError, showReasonError and both showError methods, not by showLoading or
      // showSuccess.
      sendComplainButton!!.isEnabled = false
      presenter.onSendClicked()
    }

    commentRulesButton?.setOnClickListener {
      presenter.openRules()
    }

    complain!!.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // The field error is cleared only once the text is longer than two characters, so "abc"
        // clears it but "ab" keeps it; the text reaches the presenter on every change either way.
        if (s!!.length > 2) {
          complainLayout?.error = null
        }
        presenter.setComplaintText(s.toString())
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

    })
  }

  @ProvidePresenter
  fun providePresenter(): CommentComplainFragmentPresenter {
    // With no arguments, or a missing key, both ids fall back to 0.
    val commentId = arguments?.getLong(EXTRA_COMMENT_ID) ?: 0L
    val recordId = arguments?.getLong(EXTRA_RECORD_ID) ?: 0L
    return CommentComplainFragmentPresenter(
        commentId,
        recordId,
        router,
        preferencesFacade.getRegionId(),
        authFacade,
        commentComplainReasonsInteractor
    )
  }

  override fun showComplainEmptyError() {
    sendComplainButton!!.isEnabled = true
    complainLayout!!.error = resources.getString(R.string.empty_field)
  }

  override fun showError(error: Throwable) {
    sendComplainButton!!.isEnabled = true
    errorText?.text = error.localizedMessage
    errorText?.let {
      ViewUtils.setVisible(it, true)
    }
  }

  override fun showLoading(show: Boolean) {
    // The error text is hidden on every call, both when progress starts and when it stops.
    errorText?.let { ViewUtils.setVisible(it, false) }
    progressBar?.let { ViewUtils.setVisible(it, show) }
  }

  override fun showReasonError(isError: Boolean) {
    sendComplainButton!!.isEnabled = true
    errorSpinner?.let { ViewUtils.setVisible(it, isError) }
  }

  /**
   * Only each reason's name is shown, so a spinner position equals the index in reasons, and that
   * index is what selectReason receives.
   */
  override fun showReasons(reasons: List<CommentReason>) {
    val adapter = ArrayAdapter(
        requireActivity(),
        android.R.layout.simple_spinner_item,
        reasons.map { it.name }
    )
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    reasonsSpinner!!.adapter = adapter
  }

  override fun showSuccess() {

    val builder = AlertDialog.Builder(requireContext())
    builder.setMessage(resources.getString(R.string.send_complain_success))
    builder.setPositiveButton(
        resources.getString(R.string.ok)
    ) { _, _ ->
      onBackPressed()
    }

    builder.create().show()
  }

  override fun showError(error: String) {
    sendComplainButton!!.isEnabled = true
    errorText?.text = error
    errorText?.let {
      ViewUtils.setVisible(it, true)
    }
  }

  private fun initToolbar(view: View) {
    setHasOptionsMenu(true)
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = getString(R.string.send_complain)
    // The cast throws ClassCastException unless the host is an AppCompatActivity.
    val activity = activity as AppCompatActivity
    activity.setSupportActionBar(toolbar)
    val actionBar = activity.supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)
  }

  companion object {
    private const val EXTRA_COMMENT_ID = "extra_comment_id"
    private const val EXTRA_RECORD_ID = "extra_record_id"

    /**
     * The ids are stored in the arguments bundle, which lets providePresenter read them back even
     * when the fragment is recreated.
     */
    fun newInstance(commentId: Long, recordId: Long): CommentComplainFragment {
      val args = Bundle()
      args.putLong(EXTRA_COMMENT_ID, commentId)
      args.putLong(EXTRA_RECORD_ID, recordId)
      val fragment = CommentComplainFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
