/*
 * Sets a new password: the number comes from the arguments written by create, and the typed code
 * and password go to ChangePasswordFragmentPresenter. The presenter answers through the
 * ChangePasswordFragmentView methods below. The order matters: onAttach fetches the router,
 * onCreate injects the interactor, and only then does Moxy build the presenter through
 * providePresenter from both. While started, the screen resizes the window for the keyboard and
 * sets the player controls playing; onStop undoes both and mutes.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.domain.exception.ApiMessageException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCodeException
import ru.fenroria.news.lib.authorization.presentation.presenter.ChangePasswordFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.ChangePasswordFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import unnamed.BackPressHandler
import unnamed.ChangePasswordInteractor
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.NavigationProvider
import unnamed.PlayerControls
import unnamed.Router
import unnamed.ViewUtils

/**
 * Sets a new password for a phone number with the code sent to it; on success the sign-in screen opens.
 */
class ChangePasswordFragment : BaseFragment(), BackPressHandler, FeedbackScreen, ChangePasswordFragmentView {

    override val layoutRes = R.layout.fragment_change_password

    /**
     * Both are set by the auth component's inject call in onCreate. If the fragment has no
     * activity there, their first use in providePresenter or onStart throws.
     */
    lateinit var bottomNavigationController: PlayerControls
    lateinit var changePasswordInteractor: ChangePasswordInteractor

    @InjectPresenter
    lateinit var presenter: ChangePasswordFragmentPresenter

    /**
     * Stays null when neither the host context nor the parent fragment provides navigation; the
     * presenter then receives null.
     */
    private var router: Router? = null
    private var number: TextView? = null
    private var code: TextInputLayout? = null
    private var password: TextInputLayout? = null
    private var progressBar: ProgressBar? = null
    private var viewBottom: CoordinatorLayout? = null
    /**
     * The window's mode is saved in onStart and put back in onStop, so leaving the screen restores
     * what the host used.
     */
    private var previousSoftInputMode: Int = 0

    /**
     * An empty string stands in when the number argument is absent; a fragment with no arguments
     * at all throws here.
     */
    @ProvidePresenter
    fun providePresenter() =
        ChangePasswordFragmentPresenter(requireArguments().getString(ARG_NUMBER).orEmpty(), router, changePasswordInteractor)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationProvider) router = context.provideRouter()
        else (parentFragment as? NavigationProvider)?.let { router = it.provideRouter() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, which builds the presenter from the injected interactor.
        activity?.let { InjectorProvider.getAuthComponent(it).injectChangePasswordFragment(this) }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so the toolbar's up arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.change_password)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        number = view.findViewById(R.id.number)
        code = view.findViewById(R.id.code)
        password = view.findViewById(R.id.password)
        progressBar = view.findViewById(R.id.progressBar)
        viewBottom = view.findViewById(R.id.viewBottom)
        view.findViewById<MaterialButton>(R.id.changeButton).setOnClickListener {
            ViewUtils.hideKeyboard(this)
            // Old field errors are cleared before each attempt, so only the presenter's new
            // verdict shows.
            code?.error = ""
            password?.error = ""
            // The code is trimmed but the password is sent as typed, so leading or trailing spaces
            // stay part of it.
            presenter.onPasswordChangeClicked(code?.editText?.text.toString().trim(), password?.editText?.text.toString())
        }
    }

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // This is 0 when there is no activity, and onStop then restores 0.
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(previousSoftInputMode)
        ViewUtils.hideKeyboard(this)
        bottomNavigationController.setPlaying(false)
        bottomNavigationController.setMuted(true)
    }

    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    /**
     * The toolbar's up arrow takes the same path as the back key, through the presenter.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) onBackPressed() else super.onOptionsItemSelected(item)

    override fun setNumber(number: String) {
        this.number?.text = number
    }

    override fun showLoading(loading: Boolean) {
        progressBar?.let { ViewUtils.setVisible(it, loading) }
    }

    override fun showEmptyCodeFieldError() {
        code?.error = getString(R.string.code_required)
    }

    override fun showEmptyPasswordFieldError() {
        password?.error = getString(R.string.password_required)
    }

    override fun showShortPasswordFieldError() {
        password?.error = getString(R.string.short_pass)
    }

    override fun showError(throwable: Throwable) {
        viewBottom?.let {
            // Known failures get set texts, and an ApiMessageException shows the server's own
            // message. Anything else falls back to the generic restore error. Nothing is shown
            // before viewBottom is bound.
            val message = when (throwable) {
                is WrongCodeException -> getString(R.string.error_wrong_code)
                is NoInternetConnectionException -> getString(R.string.network_error)
                is ApiMessageException -> throwable.message!!
                else -> getString(R.string.restore_error)
            }
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showSuccessPasswordChange() {
        // Success is not shown here; it goes straight back to the presenter as navigation.
        presenter.openLogin()
    }

    companion object {
        private const val ARG_NUMBER = "number"

        /**
         * The only place the number argument is set; providePresenter reads it back under
         * ARG_NUMBER.
         */
        fun create(number: String) = ChangePasswordFragment().apply {
            arguments = Bundle().apply { putString(ARG_NUMBER, number) }
        }
    }
}
