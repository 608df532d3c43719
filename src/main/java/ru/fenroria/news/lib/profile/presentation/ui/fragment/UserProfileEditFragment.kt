/*
 * Shows an editable user profile screen and acts as the Moxy view for
 * UserProfileEditFragmentPresenter. The presenter controls what is visible through the show
 * callbacks: the loading spinner, the error empty state or the profile form. User edits flow the
 * other way, from UserProfileEditViewHolder lambdas into presenter setters, and the toolbar save
 * item triggers saveProfile. Photo results and permission results from Android are passed on to
 * the view holder, so that holder must already exist, having been built in onViewCreated.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar

import com.google.android.material.snackbar.Snackbar

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.UserProfileEditFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.view.UserProfileEditFragmentView

import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.PlayerControls
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.UriConsumer
import unnamed.UserProfile
import unnamed.UserProfileEditPhotoHandler
import unnamed.UserProfileEditViewHolder
import unnamed.extractUri
import unnamed.hideKeyboard
import unnamed.inject
import unnamed.locate
import unnamed.setVisible

class UserProfileEditFragment : BaseFragment(), UserProfileEditFragmentView, BackPressHandler ,FeedbackScreen{
    override fun showUserNameError() {
       userProfileEditViewHolder.showUserNameError()
    }

    companion object {
        fun newInstance(): UserProfileEditFragment {
            return UserProfileEditFragment()
        }
    }

    @InjectPresenter
    lateinit var presenter: UserProfileEditFragmentPresenter
    /**
     * Holds the soft input mode the activity had before onStart switched it to adjust-resize, so
     * onStop can restore it; it falls back to 0 when there is no activity or window.
     */
    private var previousSoftInputMode = 0
    lateinit var router: Router
    override val layoutRes = R.layout.fragment_user_profile_edit
    lateinit var profileFacade: ProfileFacade

    var emptyStateView: EmptyStateView? = null
    var userProfileContainer: ScrollView? = null
    var progressBarContainer: FrameLayout? = null
    var updateProgress: ContentLoadingProgressBar? = null
    lateinit var bottomNavigationController: PlayerControls

    /**
     * Assigned in onViewCreated; any callback that reaches it before then, such as showAboutError
     * or onRequestPermissionsResult, throws UninitializedPropertyAccessException.
     */
    private lateinit var userProfileEditViewHolder: UserProfileEditViewHolder

    /**
     * Hides the form and turns the empty-state view into an error panel whose button asks the
     * presenter to reload; the Throwable itself is never displayed.
     */
    override fun showError(error: Throwable) {
        userProfileContainer?.setVisible(false)
        emptyStateView?.visibility = View.VISIBLE
        emptyStateView?.setViewData(R.drawable.error_icon, R.string.profile_loading_error, R.string.load_again, object : EmptyStateView.ButtonClickListener {
            override fun onButtonClicked() {
                presenter.reloadProfile()
            }
        })
    }

    /**
     * Update failures only show a long Snackbar on the activity's content view and leave the form
     * visible.
     */
    override fun showUpdateError(error: Throwable) {
        Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), R.string.error_at_profile_update, Snackbar.LENGTH_LONG).show()
    }

    override fun showUpdatingProgress(show: Boolean) {
        updateProgress?.setVisible(show)
    }

    /**
     * Always clears the error panel first; true shows the spinner and hides the form, false does
     * the reverse.
     */
    override fun showLoading(show: Boolean) {
        emptyStateView?.setVisible(false)
        progressBarContainer?.setVisible(show)
        userProfileContainer?.setVisible(!show)
    }

    override fun showAboutError() {
        userProfileEditViewHolder.showAboutError()
    }

    override fun showUserProfile(userProfile: UserProfile, birthday: String?) {
        userProfileContainer?.setVisible(true)
        userProfileEditViewHolder.showUserProfile(userProfile, birthday)
    }

    /**
     * Code 1 hands the picked URI to the view holder only on RESULT_OK, while code 2 always
     * reports back with a success flag; any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1: image picked from the gallery, 2: photo taken with the camera
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data.extractUri(UriConsumer { setPhotoObject(it) })

                }
            }
            2 -> {
                notifyCameraPhotoReceived(resultCode == Activity.RESULT_OK)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        userProfileEditViewHolder.onPermissionsResult(requestCode, grantResults)
    }

    private fun notifyCameraPhotoReceived(isOk: Boolean) {
        userProfileEditViewHolder.onCameraPhotoReceived(isOk)
    }

    private fun setPhotoObject(uri: Uri?) {
        userProfileEditViewHolder.setPhoto(uri)
    }

    /**
     * The view holder writes its own entries after super, and the same Bundle reaches initialize
     * when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        userProfileEditViewHolder.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        bottomNavigationController.setPlaying(true)
        // Saves the current mode before forcing adjust-resize, so the keyboard resizes the form
        // instead of covering it.
        previousSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Reverses onStart in step: restores the saved soft input mode, hides the keyboard, and sets
     * the player controls to not playing and muted.
     */
    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(previousSoftInputMode)
        this.hideKeyboard()
        bottomNavigationController.setPlaying(false)
        bottomNavigationController.setMuted(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate because providePresenter reads router and
        // profileFacade, which stay uninitialized until inject runs.
        activity?.locate()?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userProfileContainer = view.findViewById(R.id.userProfileContainer)
        emptyStateView = view.findViewById(R.id.emptyStateView)
        progressBarContainer = view.findViewById(R.id.progressBarContainer)
        updateProgress = view.findViewById(R.id.updateProgress)

        initToolbar(view)
        // In order, the lambdas forward birthday, gender, display-name clearing, display name,
        // username and about edits to the presenter; the last one shows messages from the holder
        // as a long Snackbar.
        userProfileEditViewHolder = UserProfileEditViewHolder(view,
                UserProfileEditPhotoHandler(this),
                {
                    presenter.setBirthday(it)
                },
                {
                    presenter.setGender(it)
                },
                {
                    presenter.clearDisplayName()
                },
                {
                    presenter.setDisplayName(it)
                },
                {
                    presenter.setUsername(it)
                },
                {
                    presenter.setAbout(it)
                },
                { message -> Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show() })
        // Runs only after the holder exists, receiving the Bundle filled by onSaveInstanceState,
        // or null on a fresh start.
        userProfileEditViewHolder.initialize(savedInstanceState)
    }

    /**
     * Up goes through the same navigateBack path as the back button, and the save item asks the
     * presenter to persist the profile; each branch's result is returned as the handled flag.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                android.R.id.home -> onBackPressed()
                R.id.save -> presenter.saveProfile()
                else -> super.onOptionsItemSelected(item)
            }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_edit_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onBackPressed() = presenter.navigateBack()

    private fun initToolbar(rootView: View) {
        // Without setHasOptionsMenu the fragment would not get onCreateOptionsMenu or
        // onOptionsItemSelected, losing the save item and Up handling; the casts below throw if
        // the host is not an AppCompatActivity.
        setHasOptionsMenu(true)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.my_profile)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * Invoked through the generated binder to build the presenter from the injected router and
     * profileFacade.
     */
    @ProvidePresenter
    fun providePresenter() = UserProfileEditFragmentPresenter(router, profileFacade)
}
