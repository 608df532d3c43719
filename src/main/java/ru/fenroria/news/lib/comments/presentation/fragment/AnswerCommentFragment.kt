/*
 * Provides the screen for writing an answer to a comment, backed by an
 * AnswerCommentFragmentPresenter through Moxy. The comment id and record id travel in the fragment
 * arguments, and providePresenter passes them to the presenter together with the router and the
 * injected facades and interactors. AnswerCommentViewHolder forwards text, name, anonymous, send
 * and back events to the presenter. The presenter answers through the view methods, which bind
 * data, show field errors, toggle progress, show a toast or report errors through a snackbar or
 * dialog. Injection in onCreate must happen before providePresenter reads the lateinit
 * dependencies.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar

import com.google.android.material.snackbar.Snackbar

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.authorization.domain.exception.AuthorizationRequiredException
import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.comments.domain.entity.NoProfileException
import ru.fenroria.news.lib.comments.presentation.presenter.AnswerCommentFragmentPresenter
import ru.fenroria.news.lib.comments.presentation.view.AnswerCommentFragmentView
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.core.ui.BaseFragment

import unnamed.AnswerCommentViewHolder
import unnamed.AnswerData
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.CommentAnswerUseCase
import unnamed.ComponentLocator
import unnamed.FeedbackScreen
import unnamed.GetCommentAnswerInteractor
import unnamed.NavigationCallbacks as GlobalNavigator
import unnamed.NavigationProvider
import unnamed.PlayerControls
import unnamed.PreferencesFacade
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.SaveCommentAnswerInteractor
import unnamed.ViewUtils
import unnamed.inject

class AnswerCommentFragment : BaseFragment(), BackPressHandler,
    AnswerCommentFragmentView, FeedbackScreen {


    companion object {
        /**
         * Argument keys written in newInstance and read back in providePresenter.
         */
        private const val EXTRA_COMMENT_ID = "extra_comment_id"
        private const val EXTRA_RECORD_ID = "extra_record_id"

        /**
         * For example, newInstance(5, 9) gives a presenter with comment id 5 and record id 9.
         */
        fun newInstance(commentId: Long, recordId: Long): AnswerCommentFragment {
            val args = Bundle()
            args.putLong(EXTRA_COMMENT_ID, commentId)
            args.putLong(EXTRA_RECORD_ID, recordId)
            val fragment = AnswerCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Moxy assigns this property through AnswerCommentFragment$$PresentersBinder.
     */
    @InjectPresenter
    lateinit var presenter: AnswerCommentFragmentPresenter

    /**
     * Stays null if neither the attaching context nor the parent fragment is a NavigationProvider,
     * and is then passed to the presenter as null.
     */
    private var router: Router? = null
    /**
     * Holds 0 when onStart finds no activity window.
     */
    private var previousSoftInputMode: Int = 0

    /**
     * These lateinit dependencies are filled by ComponentLocator injection in onCreate. Reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var preferencesFacade: PreferencesFacade
    lateinit var authFacade: AuthFacade
    lateinit var profileFacade: ProfileFacade
    lateinit var bottomNavigationController: PlayerControls
    lateinit var saveCommentAnswerInteractor: SaveCommentAnswerInteractor
    lateinit var getCommentAnswerInteractor: GetCommentAnswerInteractor
    lateinit var sendCommentAnswerInteractor: CommentAnswerUseCase
    override val layoutRes: Int = R.layout.fragment_answer_comment
    /**
     * Set in onViewCreated; while null, the progress and snackbar calls do nothing.
     */
    private var updateProgress: ContentLoadingProgressBar? = null
    private var viewBottom: CoordinatorLayout? = null


    /**
     * View methods such as showAnswerData throw if they run before onViewCreated assigns this
     * holder.
     */
    private lateinit var answerCommentViewHolder: AnswerCommentViewHolder

    private fun initToolbar(initView: View) {
        // Without this call, onCreateOptionsMenu is not invoked and the send item never appears.
        setHasOptionsMenu(true)
        val toolbar: Toolbar = initView.findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.add_comment)
        // The cast throws if the host activity is not an AppCompatActivity.
        val host = activity as AppCompatActivity
        host.setSupportActionBar(toolbar)

        host.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }



    private fun showNewProfileDialog() {
        // Returns without a dialog when the fragment is detached.
        val activity = activity ?: return
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(getString(R.string.error_no_profile))
            .setPositiveButton(R.string.create) { _, _ ->
                (this.activity as GlobalNavigator).goToProfileEditScreen()
            }
            .setNegativeButton(R.string.cancel_dialog) { dialog, _ ->
                dialog.dismiss()
            }
        builder.create().show()
    }

    private fun showSnackBar(@StringRes resId: Int) {
        viewBottom?.let {
            val snackbar = Snackbar
                .make(it, resId, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A when picks only the first match, so a NavigationProvider context takes precedence over
        // a NavigationProvider parent fragment.
        when {
            context is NavigationProvider -> router = context.provideRouter()
            parentFragment is NavigationProvider -> router = (parentFragment as NavigationProvider).provideRouter()
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            // Injection runs before super.onCreate, so the dependencies are present when
            // providePresenter is called.
            ComponentLocator.locate(it)?.inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.answer_comment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every menu item, including items passed to super.
        ViewUtils.hideKeyboard(this)
        return when (item.itemId) {
            // The toolbar up arrow follows the same path as the back key.
            android.R.id.home -> onBackPressed()
            // The presenter's return value is used as the handled flag for the menu item.
            R.id.send -> presenter.onSendAnswerButtonClicked()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        ViewUtils.hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified on every resume, not only the first one.
        presenter.onViewReady()
    }

    override fun onStart() {
        super.onStart()
        // onStop reverses this call and also sets the controls to muted.
        bottomNavigationController.setPlaying(true)
        // Resize the window for the keyboard while shown; the previous mode is restored in onStop
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(previousSoftInputMode)

        bottomNavigationController.setPlaying(false)
        bottomNavigationController.setMuted(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateProgress = view.findViewById(R.id.updateProgress)
        viewBottom = view.findViewById(R.id.viewBottom)
        initToolbar(view)
        // The five callbacks, in order, handle text changes, the anonymous toggle, name changes,
        // send and back.
        answerCommentViewHolder =  AnswerCommentViewHolder(
            view,
            {
                presenter.onTextChanged(it)
            },
            {
                presenter.toggleAnonymous()
            }, {
                presenter.onNameChanged(it)
            }, {
                presenter.onSendAnswerButtonClicked()
            }, {
                presenter.onBackPressed()
            }
        )
    }

    @ProvidePresenter
    fun providePresenter() = AnswerCommentFragmentPresenter(
        arguments?.getLong(EXTRA_COMMENT_ID) ?: 0,
        arguments?.getLong(EXTRA_RECORD_ID) ?: 0,
        router,
        getCommentAnswerInteractor,
        saveCommentAnswerInteractor,
        sendCommentAnswerInteractor,
        authFacade,
        profileFacade
    )

    override fun showAnswerData(answerData: AnswerData) {
        answerCommentViewHolder.bind(answerData)
    }

    override fun showCommentSentSuccessfully() {
        Toast.makeText(activity, getString(R.string.comment_successfully_sent), Toast.LENGTH_SHORT)
            .show()
    }
    override fun showEmptyAnswerTextError() {
        answerCommentViewHolder.showEmptyTextError()
    }

    /**
     * This method is not an override, so the presenter cannot reach it through
     * AnswerCommentFragmentView.
     */
    fun showExceededLengthAnswerTextError() {
        answerCommentViewHolder.showExceededLengthError()
    }

    override fun showSendingAnswerError(error: Throwable) {
        ViewUtils.hideKeyboard(this)
        // Only the first matching type applies. For example, a NoProfileException opens the
        // create-profile dialog, while any unlisted error shows the generic sending message.
        when {
            error is AuthorizationRequiredException -> showSnackBar(R.string.authorization_required_exception)
            error is NoInternetConnectionException -> showSnackBar(R.string.network_error)
            error is NoProfileException -> showNewProfileDialog()
            else -> showSnackBar(R.string.error_at_sending_comment)
        }
    }

    override fun showSendingAnswerProgress(show: Boolean) {
        // Nothing is toggled if the layout had no updateProgress view.
        updateProgress?.let { ViewUtils.setVisible(it, show) }
    }

    override fun showUserNameError() {
        answerCommentViewHolder.showUserNameError()
    }
}
