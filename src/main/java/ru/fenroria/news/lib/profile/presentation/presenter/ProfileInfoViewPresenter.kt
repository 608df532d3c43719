/*
 * Presenter for the profile widget that tracks whether a profile is cached, a load is running, or
 * the user counts as a guest, along with the latest answer count. refreshProfile first shows the
 * cached state and then starts a reload. Each reload also connects the comments facade. Profile
 * results come back through acceptProfile or acceptProfileError, which reset the loading flag and
 * set the guest flag for the next refresh. The answer count arrives on its own subscription,
 * created at construction, and is cached so that each reload shows the last known value again.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.authorization.domain.exception.AuthorizationRequiredException
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.ProfileInfoWidgetView
import unnamed.CommentsFacade
import unnamed.Disposable
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.UserProfile
import unnamed.profileScreen

@InjectViewState
class ProfileInfoViewPresenter(
    private val router: Router,
    private val profileFacade: ProfileFacade,
    private val commentsFacade: CommentsFacade
) : BasePresenter<ProfileInfoWidgetView>() {
    /**
     * Null until the first successful response and never cleared here, so later refreshes can show
     * the cached profile at once.
     */
    private var profile: UserProfile? = null
    /**
     * Set to true only by the first branch of refreshProfile and reset when a result or an error
     * arrives. While it is true, requestAuthIfNeeded refuses to navigate.
     */
    private var loading: Boolean = false
    /**
     * True after any load error or an empty profile. Together with a cached profile, it routes
     * refreshProfile to the guest branch.
     */
    private var guest: Boolean = false
    private var answersCount: Int = 0
    private var profileDisposable: Disposable? = null

    fun refreshProfile() {
        // Branch order matters. If the first load fails, profile stays null and loading is false,
        // so the next call takes the first branch again. A call made while that load is running
        // hits the second branch and starts no duplicate request. The else branch is reached only
        // when profile is non-null and guest is true.
        when {
            profile == null && !loading -> {
                loading = true
                loadUserProfile()
                viewState.showLoading(true)
            }
            loading -> viewState.showLoading(true)
            // The cached profile is shown without a spinner while a fresh copy loads in the
            // background.
            profile != null && !guest -> {
                viewState.showLoading(false)
                viewState.showUserProfile(profile!!)
                loadUserProfile()
            }
            else -> {
                viewState.showLoading(false)
                viewState.showGuest()
                loadUserProfile()
            }
        }
    }

    private fun loadUserProfile() {
        // Shows the cached count right away so the view is not blank until the next update from
        // answerCountUpdates.
        viewState.showAnswerComments(answersCount)
        // The profile is requested without the answer count, because the count comes from
        // commentsFacade instead.
        profileFacade.getUserProfile(withAnswerCount = false)
            .subscribe({ profile -> acceptProfile(profile) }) { e -> acceptProfileError(e) }
            .addToComposite()
        subscribeComments()
    }

    private fun subscribeComments() {
        // The subscription's result is discarded; only the connect side effect matters here.
        commentsFacade
            .connect()
            .subscribe()
            .addToComposite()
    }


    private fun acceptProfileError(e: Throwable?) {
        // Only an authorization error clears the stored profile, but every error switches the
        // widget to guest mode.
        if (e is AuthorizationRequiredException) {
            profileFacade.clearUserProfile()
                .subscribe({}) { }
                .addToComposite()
        }
        loading = false
        guest = true
        viewState.showLoading(false)
        viewState.showGuest()
    }

    private fun acceptProfile(profile: UserProfile) {
        loading = false
        viewState.showLoading(false)
        this.profile = profile
        // An empty profile is treated as a guest, and guest is set here so the next refreshProfile
        // takes the guest branch.
        if (profile.isEmpty) {
            viewState.showGuest()
        } else {
            viewState.showUserProfile(profile)
        }
        guest = profile.isEmpty
    }

    /**
     * Returns false while a load runs so the caller can handle the tap itself. Otherwise it opens
     * profileScreen through the settings route and reports true.
     */
    fun requestAuthIfNeeded(): Boolean {
        if (loading) {
            return false
        }
        router.openSettings(profileScreen())
        return true
    }

    init {
        profileDisposable?.dispose()
        profileDisposable = commentsFacade.answerCountUpdates().subscribe({ count ->
            answersCount = count
            viewState.showAnswerComments(count)
        }) {
            // errors of the answer counter are ignored
        }
        profileDisposable?.addToComposite()
    }
}
