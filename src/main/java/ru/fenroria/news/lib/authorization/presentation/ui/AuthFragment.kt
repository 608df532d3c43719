/*
 * Login screen that sends the typed credentials to AuthFragmentPresenter and renders what the
 * presenter calls back: the loading state, field errors, mapped error messages and a successful
 * login. The router is resolved in onAttach, and dependencies are injected in onCreate before the
 * base class runs. Moxy builds the presenter through providePresenter from both of these. While
 * the fragment is started, the window resizes for the keyboard and the player controls are set
 * playing. onStop restores the saved input mode and stops and mutes the controls.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.domain.exception.ApiMessageException
import ru.fenroria.news.lib.authorization.domain.exception.UserBlockedException
import ru.fenroria.news.lib.authorization.domain.exception.UserNotExistsException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCredentialsException
import ru.fenroria.news.lib.authorization.presentation.presenter.AuthFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.AuthFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import unnamed.AnalyticsTracker
import unnamed.BackPressHandler
import unnamed.DimensionConverter
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.AuthParams
import unnamed.LoginInteractor
import unnamed.NavigationProvider
import unnamed.PlayerControls
import unnamed.Router
import unnamed.ViewUtils

class AuthFragment : BaseFragment(), BackPressHandler, FeedbackScreen, AuthFragmentView {

    override val layoutRes = R.layout.fragment_auth

    /**
     * Player controls driven by the lifecycle: set playing in onStart, stopped and muted in
     * onStop.
     */
    @Inject
    lateinit var bottomNavigationController: PlayerControls
    @Inject
    lateinit var loginInteractor: LoginInteractor

    /**
     * Stays null if neither the host activity nor the parent fragment is a NavigationProvider; the
     * presenter then receives null.
     */
    private var router: Router? = null
    private var fieldPassword: TextInputEditText? = null
    private var fieldUsername: TextInputEditText? = null
    private var forgotPassword: MaterialButton? = null
    private var loginButton: MaterialButton? = null
    private var logo: ImageView? = null
    private var password: TextInputLayout? = null
    private var progressBar: ProgressBar? = null
    private var register: MaterialButton? = null
    private var username: TextInputLayout? = null
    private var viewBottom: CoordinatorLayout? = null

    /**
     * Soft input mode saved in onStart and put back in onStop; 0 when there is no window.
     */
    private var previousSoftInputMode: Int = 0

    @InjectPresenter
    lateinit var presenter: AuthFragmentPresenter
    /**
     * Clears a field's error message as soon as that field loses focus.
     */
    private fun initFields() {
        fieldUsername?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                username?.error = ""
        }
        fieldPassword?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                password?.error = ""
        }
    }

    private fun initToolbar(view: View) {
        // Needed so the home/up arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.authorization)
        }
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.run { setDisplayHomeAsUpEnabled(true) }
    }

    /**
     * The host activity takes priority over the parent fragment as the router source.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationProvider)
            router = context.provideRouter()
        else if (parentFragment != null && parentFragment is NavigationProvider)
            router = (parentFragment as NavigationProvider).provideRouter()
    }

    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before the base
        // class's onCreate runs.
        activity?.let { InjectorProvider.getAuthComponent(it)?.injectAuthFragment(this) }
        super.onCreate(savedInstanceState)
    }

    /**
     * The toolbar's up arrow goes through the same presenter back handling as the system back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) onBackPressed() else super.onOptionsItemSelected(item)

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // Remember the current mode so it can be restored in onStop
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(previousSoftInputMode)
        ViewUtils.hideKeyboard(this)
        bottomNavigationController.setPlaying(false)
        // Muting here as well as stopping leaves the controls silent after leaving the login
        // screen.
        bottomNavigationController.setMuted(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)

        logo = view.findViewById(R.id.logo)
        loginButton = view.findViewById(R.id.loginButton)
        username = view.findViewById(R.id.username)
        password = view.findViewById(R.id.password)
        register = view.findViewById(R.id.register)
        forgotPassword = view.findViewById(R.id.forgotPassword)
        fieldUsername = view.findViewById(R.id.field_username)
        fieldPassword = view.findViewById(R.id.field_password)
        progressBar = view.findViewById(R.id.progressBar)
        viewBottom = view.findViewById(R.id.viewBottom)

        // The logo drawable is chosen for the current context, and only while the fragment is
        // attached.
        context?.let { logo?.setImageResource(DimensionConverter.getLogoResource(it)) }

        loginButton?.setOnClickListener {
            ViewUtils.hideKeyboard(this)
            // Old errors are cleared before submitting so that only the presenter's new errors
            // show.
            username?.error = ""
            password?.error = ""
            // The login is trimmed of surrounding spaces, but the password is sent as typed.
            presenter.onLoginClicked(AuthParams(
                    login = username?.editText?.text.toString().trim(),
                    password = password?.editText?.text.toString()))
        }
        register?.setOnClickListener { presenter.openRegistration() }
        forgotPassword?.setOnClickListener { presenter.openPasswordRecovery() }

        initFields()
    }

    /**
     * Called by Moxy through AuthFragment$$PresentersBinder. It uses the router resolved in onAttach
     * and the injected loginInteractor.
     */
    @ProvidePresenter
    fun providePresenter() = AuthFragmentPresenter(router, loginInteractor)

    /**
     * Does nothing if the bottom layout is missing. Known failures map to fixed strings, and two
     * of them share the wrong-credentials text. Unknown errors are logged to analytics and shown
     * as the generic auth error.
     */
    override fun showError(error: Throwable) {
        viewBottom?.let {
            val message = when (error) {
                is WrongCredentialsException ->  getString(R.string.error_wrong_credentials)
                is UserBlockedException -> getString(R.string.error_deactivated)
                is UserNotExistsException -> getString(R.string.error_wrong_credentials)
                is NoInternetConnectionException -> getString(R.string.network_error)
                is ApiMessageException -> error.message!!
                else -> {
                    AnalyticsTracker.logError(error, "Authorization error", "failed at logging in")
                    getString(R.string.error_auth)
                }
            }
            // The snackbar stays visible for 5000 ms.
            Snackbar.make(it, message, 5000).show()
        }
    }

    override fun showLoading(isLoading: Boolean) {
        // The progress bar's visibility follows isLoading.
        progressBar?.let { ViewUtils.setVisible(it, isLoading) }
    }

    override fun showNicknameFieldError() {
        username?.error = getString(R.string.username_required)
    }

    override fun showPassFieldError() {
        password?.error = getString(R.string.password_required)
    }

    /**
     * Hides the keyboard, then lets the presenter close the screen.
     */
    override fun showSuccessLogin() {
        ViewUtils.hideKeyboard(this)
        presenter.onCloseClicked()
    }

    companion object {
        /**
         * Tag string exposed for use when the fragment is added or looked up.
         */
        const val TAG = "AuthFragment Tag"

        fun create() = AuthFragment()
    }
}
