/*
 * Runs the restore-password screen: the user types a login and taps the button, the presenter
 * receives it, and the presenter answers through the view methods. Those answers are field errors,
 * a Snackbar, a confirmation dialog or the progress bar. providePresenter builds the presenter
 * from the router, taken in onAttach, and from the interactor and validator, injected in onCreate,
 * so it relies on both having been set. While the screen is started, the window resizes for the
 * keyboard. Back presses from the system and from the toolbar arrow both go to the presenter.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.domain.exception.ApiMessageException
import ru.fenroria.news.lib.authorization.domain.exception.UserNotExistsException
import ru.fenroria.news.lib.authorization.presentation.presenter.RestorePasswordFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.RestorePasswordFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.LoginValidator
import unnamed.NavigationProvider
import unnamed.PlayerControls
import unnamed.RestorePasswordInteractor
import unnamed.Router
import unnamed.ViewUtils

class RestorePasswordFragment : BaseFragment(), BackPressHandler, FeedbackScreen, RestorePasswordFragmentView {

    /**
     * Set to playing when the screen starts, and stopped and muted when it stops.
     */
    @Inject
    lateinit var bottomNavigationController: PlayerControls

    @Inject
    lateinit var restorePasswordInteractor: RestorePasswordInteractor

    @Inject
    lateinit var validator: LoginValidator

    @InjectPresenter
    lateinit var presenter: RestorePasswordFragmentPresenter

    override val layoutRes = R.layout.fragment_restore_password

    /**
     * These view references are set in onViewCreated, so each use goes through a safe call and
     * does nothing before the view exists.
     */
    private var progressBar: ProgressBar? = null
    private var username: TextInputLayout? = null
    private var fieldUsername: TextInputEditText? = null

    private var restoreButton: MaterialButton? = null

    /**
     * Keeps the window's mode from onStart until onStop, and is 0 when there was no window.
     */
    private var previousSoftInputMode: Int = 0

    /**
     * Stays null if neither the activity nor the parent fragment is a NavigationProvider, and is
     * then passed to the presenter as null.
     */
    private var router: Router? = null


    companion object {
        fun create(): RestorePasswordFragment {
            return RestorePasswordFragment()
        }
    }

    private fun initButtons(view: View) {
        restoreButton = view.findViewById(R.id.restoreButton)
        username = view.findViewById(R.id.username)

        // Clears any old error first, then trims the text, so " abc " is submitted as "abc". The
        // keyboard is hidden after the presenter call.
        restoreButton?.setOnClickListener {
            username?.error = ""
            val restoreLogin = username?.editText?.text.toString().trim()
            presenter.submitUsername(restoreLogin)
            ViewUtils.hideKeyboard(this)
        }
    }

    private fun initFields(view: View) {
        fieldUsername = view.findViewById(R.id.field_username)

        fieldUsername?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any edit clears the error on the username layout, so a validation message disappears
            // as soon as the user starts correcting it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                username?.error = ""
            }
        })
    }

    private fun initToolbar(view: View) {
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.restore_password)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The activity takes precedence, and the parent fragment is asked only when the activity is
     * not a NavigationProvider.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationProvider) {
            this.router = context.provideRouter()
        } else if (parentFragment != null && parentFragment is NavigationProvider) {
            val provider = parentFragment as NavigationProvider
            this.router = provider.provideRouter()
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.handleBackPressed()
    }

    /**
     * Injection runs before super.onCreate so that the lateinit fields read by providePresenter
     * are already set; reading them while unset throws UninitializedPropertyAccessException.
     * Nothing is injected when there is no activity or no auth component.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            InjectorProvider.getAuthComponent(it)?.injectRestorePasswordFragment(this)
        }

        super.onCreate(savedInstanceState)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through the same presenter back handling as the system back
        // button, and returns its result.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // Remember the current soft input mode so onStop can restore it
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(previousSoftInputMode)
        ViewUtils.hideKeyboard(this)
        bottomNavigationController.setPlaying(false)
        bottomNavigationController.setMuted(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        initToolbar(view)
        initButtons(view)
        initFields(view)
    }

    @ProvidePresenter
    fun providePresenter(): RestorePasswordFragmentPresenter {
        return RestorePasswordFragmentPresenter(router, restorePasswordInteractor, validator)
    }

    /**
     * The email becomes the dialog title and the fixed sent message its body. OK asks the
     * presenter to navigate back.
     */
    override fun showEmailSentDialog(email: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.email_sent)).setTitle(email)
                .setPositiveButton(R.string.ok) { _, _ ->
                    presenter.navigateBack()
                }
        val dialog = builder.create()
        dialog.show()
    }

    override fun showEmptyUsernameFieldError() {
        username?.error = getString(R.string.username_required)
    }

    override fun showSomethingWentWrong() {
        username?.error = getString(R.string.something_went_wrong)
    }

    override fun showWrongNumberFieldError() {
        username?.error = getString(R.string.wrong_number)
    }

    override fun showIncorrectUsernameFieldError() {
        username?.error = getString(R.string.correct_username_required)
    }

    override fun showError(error: Throwable) {
        // The first matching branch wins. An ApiMessageException shows its own message, and the
        // double-bang throws if that message is null. Any type not listed gets the generic restore
        // error.
        val message = when (error) {
            is UserNotExistsException -> getString(R.string.error_user_not_found)
            is NoInternetConnectionException -> getString(R.string.network_error)
            is ApiMessageException -> error.message!!
            else -> getString(R.string.restore_error)
        }

        val rootView = requireActivity().findViewById<View>(android.R.id.content)
        val snackbar: Snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    override fun showLoading(isLoading: Boolean) {
        // Both branches amount to setVisible with isLoading. Nothing happens before the view is
        // created.
        if (isLoading) {
            progressBar?.let {
                ViewUtils.setVisible(it, true)
            }
        } else {
            progressBar?.let {
                ViewUtils.setVisible(it, false)
            }
        }
    }
}
