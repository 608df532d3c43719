/*
 * Registration screen that reads a username and two password entries, hands them to
 * RegistrationFragmentPresenter, and renders the presenter's callbacks as field errors, a progress
 * bar, a snackbar or a confirmation dialog. Dependencies are injected in onCreate and the router
 * is taken from the host in onAttach. providePresenter combines both, so they must be set before
 * the presenter is created. onViewCreated looks up the views and wires click and text listeners
 * that call back into the presenter. onStart and onStop switch the window's soft input mode and
 * call setPlaying on bottomNavigationController as a matching pair.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.domain.exception.ApiMessageException
import ru.fenroria.news.lib.authorization.domain.exception.UserAlreadyExistsException
import ru.fenroria.news.lib.authorization.presentation.presenter.RegistrationFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.RegistrationFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import unnamed.PlayerControls
import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.LoginValidator
import unnamed.NavigationProvider
import unnamed.RegisterInteractor
import unnamed.ResendCodeInteractor
import unnamed.Router
import unnamed.ViewUtils

class RegistrationFragment : BaseFragment(), RegistrationFragmentView, BackPressHandler, FeedbackScreen {

    companion object {
        fun create(): RegistrationFragment {
            return RegistrationFragment()
        }
    }

    override val layoutRes = R.layout.fragment_registration

    /**
     * Filled by injectRegistrationFragment in onCreate; reading any of these four before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var validator: LoginValidator
    lateinit var bottomNavigationController: PlayerControls
    lateinit var resendCodeInteractor: ResendCodeInteractor
    lateinit var registerInteractor: RegisterInteractor

    /**
     * Assigned by Moxy through RegistrationFragment$$PresentersBinder, which obtains the instance
     * from providePresenter below.
     */
    @InjectPresenter
    lateinit var presenter: RegistrationFragmentPresenter

    @ProvidePresenter
    fun providePresenter(): RegistrationFragmentPresenter {
        // router is still null here if neither the activity nor the parent fragment implemented
        // NavigationProvider, because onAttach leaves it unset in that case.
        return RegistrationFragmentPresenter(router,registerInteractor, resendCodeInteractor, validator)
    }

    private var username: TextInputLayout? = null
    private var password: TextInputLayout? = null
    private var passwordAgain: TextInputLayout? = null
    private var infoButton: ImageView? = null
    private var alreadyGotCodeButton: MaterialButton? = null
    private var didntGetCodeButton: MaterialButton? = null
    private var progressBar: ProgressBar? = null

    private var viewBottom: CoordinatorLayout? = null

    /**
     * Set in onAttach; it stays null if no NavigationProvider host is found.
     */
    private var router: Router? = null
    /**
     * Soft input mode saved in onStart and put back in onStop; it becomes 0 when no window was
     * available to read.
     */
    private var previousSoftInputMode: Int = 0

    private fun initButtons(view: View) {
        val registerButton = view.findViewById<MaterialButton>(R.id.registerButton)
        username = view.findViewById(R.id.username)
        password = view.findViewById(R.id.password)
        passwordAgain = view.findViewById(R.id.passwordAgain)
        infoButton = view.findViewById(R.id.infoButton)
        alreadyGotCodeButton = view.findViewById(R.id.alreadyGotCodeButton)
        didntGetCodeButton = view.findViewById(R.id.didntGetCodeButton)
        // Clears old errors, reads the fields, then lets the presenter validate. The username is
        // trimmed but both passwords are passed as typed, so spaces count toward them.
        registerButton.setOnClickListener {
            // Empty strings clear the errors left by the previous attempt before the presenter may
            // set new ones.
            username?.error = ""
            password?.error = ""
            passwordAgain?.error = ""
            // The local val shadows the field, so this.username is needed to reach the
            // TextInputLayout.
            val username = this.username?.editText?.text.toString().trim()
            val pass = password?.editText?.text.toString()
            val passAgain = passwordAgain?.editText?.text.toString()
            presenter.onRegisterClicked(username, pass, passAgain)
            ViewUtils.hideKeyboard(this)
        }
        infoButton?.setOnClickListener { presenter.openLogin() }
        alreadyGotCodeButton?.setOnClickListener {
            // Both code buttons send the trimmed username text, the same value the register button
            // passes.
            presenter.onNumberChanged(username?.editText?.text.toString().trim())
        }
        didntGetCodeButton?.setOnClickListener {
            presenter.onResendCodeClicked(username?.editText?.text.toString().trim())
        }
    }

    private fun initFields(view: View) {
        val usernameField = view.findViewById<TextInputEditText>(R.id.field_username)
        val passwordField = view.findViewById<TextInputEditText>(R.id.field_password)
        val passwordAgainField = view.findViewById<TextInputEditText>(R.id.field_password_again)
        // Each watcher clears its own field's error as soon as the user edits it. The before and
        // after callbacks are required by TextWatcher but do nothing.
        usernameField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                username?.error = ""
            }
        })
        passwordField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                password?.error = ""
            }
        })
        passwordAgainField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                passwordAgain?.error = ""
            }
        })
    }

    private fun initToolbar(view: View) {
        // Needed so onOptionsItemSelected receives the toolbar's up arrow.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.registration)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so an activity that is a NavigationProvider takes
        // precedence over a parent fragment that is one.
        if (context is NavigationProvider) {
            this.router = context.provideRouter()
        } else if (parentFragment is NavigationProvider) {
            this.router = (parentFragment as NavigationProvider).provideRouter()
        }
    }

    override fun onBackPressed(): Boolean {
        // The presenter decides whether the press was consumed; the toolbar's up arrow is routed
        // here too.
        return presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            // Injection runs before super.onCreate, so the lateinit fields read by
            // providePresenter are filled before the base class's onCreate runs. With no activity,
            // or a null component, nothing is injected.
            InjectorProvider.getAuthComponent(it)?.injectRegistrationFragment(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in initToolbar.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // Remember the activity's soft input mode so onStop can restore it
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the form fields and
        // buttons stay reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        // Undoes the ADJUST_RESIZE change so whatever screen follows gets the mode saved in
        // onStart.
        activity?.window?.setSoftInputMode(previousSoftInputMode)
        ViewUtils.hideKeyboard(this)
        bottomNavigationController.setPlaying(false)
        bottomNavigationController.setMuted(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        viewBottom = view.findViewById(R.id.viewBottom)
        initToolbar(view)
        // initButtons assigns the TextInputLayout fields that the show...Error methods write to.
        // Until then, the ?. calls in those methods do nothing.
        initButtons(view)
        initFields(view)
    }

    /**
     * Each show...Error method only sets text on a layout. The matching watcher in initFields
     * clears it on the next edit.
     */
    override fun showEmptyNicknameFieldError() {
        username?.error = getString(R.string.username_required)
    }

    override fun showEmptyPassFieldError() {
        password?.error = getString(R.string.password_required)
    }

    override fun showError(error: Throwable) {
        // Nothing is shown before onViewCreated, because viewBottom is still null.
        viewBottom?.let {
            // Known exceptions map to fixed strings, ApiMessageException shows its own message,
            // and anything else falls back to a generic registration error.
            val message = when (error) {
                is UserAlreadyExistsException -> getString(R.string.user_already_exists)
                is NoInternetConnectionException -> getString(R.string.network_error)
                is ApiMessageException -> error.message!!
                else -> getString(R.string.error_register)
            }
            // 8000 is a duration in milliseconds, longer than Snackbar.LENGTH_LONG. Raising
            // maxLines to 8 keeps long messages from being cut short.
            val snackBar = Snackbar.make(it, message, 8000)
            val snackBarView = snackBar.view
            val errorTracking = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            errorTracking?.maxLines = 8
            snackBar.show()
        }
    }

    override fun showLoading(isLoading: Boolean) {
        progressBar?.let {
            // Shows the bar when isLoading is true and hides it otherwise; does nothing before
            // onViewCreated.
            ViewUtils.setVisible(it, isLoading)
        }
    }

    override fun showPassDontMatchFieldError() {
        passwordAgain?.error = getString(R.string.pass_dont_match)
    }

    override fun showShortPassFieldError() {
        passwordAgain?.error = getString(R.string.short_pass)
    }

    override fun showSuccessRegistration(email: String) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            // The email is the dialog title and the email_sent text is the body. Pressing OK calls
            // presenter.goBack, while dismissing the dialog any other way does not.
            builder.setMessage(getString(R.string.email_sent)).setTitle(email)
                .setPositiveButton(R.string.ok) { _, _ ->
                    presenter.goBack()
                }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    override fun showWrongNicknameError() {
        username?.error = getString(R.string.correct_username_required)
    }

    override fun showWrongNumberFieldError() {
        username?.error = getString(R.string.wrong_number)
    }

}
