/*
 * Confirms a phone registration: the number comes from the arguments written by create, and the
 * typed code goes to PhoneConfirmationFragmentPresenter. The presenter replies through the
 * PhoneConfirmationFragmentView methods below. onAttach fetches the router and onCreate injects
 * the interactor before Moxy calls providePresenter, which needs both. While started, the screen
 * resizes the window for the keyboard and sets the player controls playing; onStop restores the
 * window mode, stops playback and mutes.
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
import ru.fenroria.news.lib.authorization.domain.exception.UserNotExistsException
import ru.fenroria.news.lib.authorization.domain.exception.WrongCodeException
import ru.fenroria.news.lib.authorization.presentation.presenter.PhoneConfirmationFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.PhoneConfirmationFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment
import unnamed.BackPressHandler
import unnamed.ConfirmInteractor
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.NavigationProvider
import unnamed.PlayerControls
import unnamed.Router
import unnamed.ViewUtils

/**
 * Confirms a registration by phone with the code sent to the number; on success the sign-in screen opens.
 */
class PhoneConfirmationFragment : BaseFragment(), BackPressHandler, FeedbackScreen, PhoneConfirmationFragmentView {

    override val layoutRes = R.layout.fragment_phone_confirmation

    /**
     * Both are filled by the inject call in onCreate. Without an activity at that point,
     * providePresenter or onStart throws on first use.
     */
    lateinit var bottomNavigationController: PlayerControls
    lateinit var confirmInteractor: ConfirmInteractor

    @InjectPresenter
    lateinit var presenter: PhoneConfirmationFragmentPresenter

    /**
     * Null when neither the host context nor the parent fragment provides navigation, and the
     * presenter then gets null.
     */
    private var router: Router? = null
    private var number: TextView? = null
    private var code: TextInputLayout? = null
    private var progressBar: ProgressBar? = null
    private var viewBottom: CoordinatorLayout? = null
    /**
     * The mode saved in onStart, so onStop can hand the window back as it was.
     */
    private var previousSoftInputMode: Int = 0

    /**
     * A missing number argument becomes an empty string, but a fragment without any arguments
     * throws.
     */
    @ProvidePresenter
    fun providePresenter() =
        PhoneConfirmationFragmentPresenter(requireArguments().getString(ARG_NUMBER).orEmpty(), router, confirmInteractor)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationProvider) router = context.provideRouter()
        else (parentFragment as? NavigationProvider)?.let { router = it.provideRouter() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, which builds the presenter from the injected interactor.
        activity?.let { InjectorProvider.getAuthComponent(it).injectPhoneConfirmationFragment(this) }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the toolbar's up arrow reach onOptionsItemSelected.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.phone_confirmation)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        number = view.findViewById(R.id.number)
        code = view.findViewById(R.id.code)
        progressBar = view.findViewById(R.id.progressBar)
        viewBottom = view.findViewById(R.id.viewBottom)
        view.findViewById<MaterialButton>(R.id.confirmButton).setOnClickListener {
            ViewUtils.hideKeyboard(this)
            // The previous error is cleared so only the presenter's answer to this attempt shows.
            code?.error = ""
            // Surrounding spaces typed or pasted around the code are trimmed away before it is
            // sent.
            presenter.onConfirmClicked(code?.editText?.text.toString().trim())
        }
    }

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // 0 when there is no activity; onStop then restores 0.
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
     * The up arrow is routed like the back key, so the presenter decides both.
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

    override fun showError(throwable: Throwable) {
        viewBottom?.let {
            // Known failures map to set texts, and an ApiMessageException shows the server's
            // message. Any other failure gets the generic registration error. Nothing shows until
            // viewBottom is bound.
            val message = when (throwable) {
                is WrongCodeException -> getString(R.string.error_wrong_code)
                is UserNotExistsException -> getString(R.string.error_user_not_found)
                is NoInternetConnectionException -> getString(R.string.network_error)
                is ApiMessageException -> throwable.message!!
                else -> getString(R.string.error_register)
            }
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showSuccessConfirmation() {
        // Success is handed back to the presenter as navigation to sign-in.
        presenter.openLogin()
    }

    companion object {
        private const val ARG_NUMBER = "number"

        /**
         * The only place the number argument is set; providePresenter reads it under ARG_NUMBER.
         */
        fun create(number: String) = PhoneConfirmationFragment().apply {
            arguments = Bundle().apply { putString(ARG_NUMBER, number) }
        }
    }
}
