/*
 * Presenter for the profile edit form. On first attach it loads the profile with its answer count
 * and copies it into a builder. Each setter edits that builder and re-renders the built profile
 * together with the pending displayName. saveProfile validates the builder, sends it with
 * displayName to updateUserProfile, and goes back when the request succeeds. reloadProfile
 * replaces the builder with a fresh copy, which discards unsaved edits.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.UserProfileEditFragmentView
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.Sex
import unnamed.UserProfile

@InjectViewState
class UserProfileEditFragmentPresenter(
    private val router: Router,
    private val profileFacade: ProfileFacade
) : BasePresenter<UserProfileEditFragmentView>() {

    /**
     * Null until the profile loads. Before that, the setters change nothing (the safe calls skip
     * them) and saveProfile returns false.
     */
    private var editedProfile: UserProfile.Builder? = null
    /**
     * Set only by setDisplayName with a non-null uri. It is passed to every render and to
     * updateUserProfile separately from the builder.
     */
    private var displayName: String? = null

    fun navigateBack(): Boolean {
        router.navigateBack()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadUserProfile()
        viewState.showLoading(true)
    }

    private fun loadUserProfile() {
        profileFacade.getUserProfile(withAnswerCount = true)
            .subscribe({ p -> acceptProfile(p) }) { e -> acceptProfileError(e) }
            .addToComposite()
    }

    private fun acceptProfile(profile: UserProfile) {
        viewState.showLoading(false)
        editedProfile = UserProfile.Builder().copyFrom(profile)
        viewState.showUserProfile(profile, displayName)
    }

    private fun acceptProfileError(e: Throwable) {
        viewState.showLoading(false)
        viewState.showError(e)
    }

    fun setUsername(username: String) {
        editedProfile?.name = username
        updateView()
    }

    fun setAbout(about: String) {
        editedProfile?.about = about
        updateView()
    }

    /**
     * A null uri is ignored, which keeps the previous value and skips the render.
     */
    fun setDisplayName(uri: String?) {
        if (uri != null) {
            displayName = uri
            updateView()
        }
    }

    fun clearDisplayName() {
        // Blanks the avatarUrl and drops displayName, so neither the old avatar nor a pending pick
        // is left.
        editedProfile?.avatarUrl = ""
        displayName = null
        updateView()
    }

    fun setGender(position: Int) {
        // Position 0 maps to MALE and 1 to FEMALE; any other value, such as 2 or -1, maps to
        // UNKNOWN.
        editedProfile?.sex = when (position) {
            0 -> Sex.MALE
            1 -> Sex.FEMALE
            else -> Sex.UNKNOWN
        }
        updateView()
    }

    fun setBirthday(date: String) {
        editedProfile?.birthday = date
        updateView()
    }

    private fun updateView() {
        editedProfile?.let {
            viewState.showUserProfile(it.build(), displayName)
        }
    }

    /**
     * Returns false when nothing is loaded or validation fails, and the validation shows its own
     * error. A true result means only that the request was sent.
     */
    fun saveProfile(): Boolean {
        val profile = editedProfile ?: return false
        if (!validateInput()) {
            return false
        }
        viewState.showUpdatingProgress(true)
        profileFacade.updateUserProfile(profile.build(), displayName)
            .subscribe({ saved -> acceptSaveResult(saved) }) { e -> acceptSaveError(e) }
            .addToComposite()
        return true
    }

    private fun acceptSaveError(e: Throwable) {
        viewState.showUpdatingProgress(false)
        viewState.showUpdateError(e)
    }

    private fun acceptSaveResult(saved: Boolean) {
        viewState.showUpdatingProgress(false)
        router.navigateBack()
    }

    private fun validateInput(): Boolean {
        val builder = editedProfile ?: return false

        // The name is trimmed and must be 3 to 35 characters long, both limits included. For
        // example, "  ab  " trims to 2 characters and fails, and 36 characters also fail.
        val name = builder.name.trim()
        if (name.length < 3 || name.length > 35) {
            viewState.showUserNameError()
            return false
        }

        // The about text is not trimmed, so surrounding spaces count toward the 250 limit.
        val about = builder.about
        if (about.length > 250) {
            viewState.showAboutError()
            return false
        }

        return true
    }

    fun reloadProfile() {
        loadUserProfile()
    }
}
