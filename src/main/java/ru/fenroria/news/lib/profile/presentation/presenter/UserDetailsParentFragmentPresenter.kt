/*
 * Presenter for a container screen that decides once, at the first view attach, whether to show
 * user details or the auth screen, based on authFacade.isAuthorized. Back navigation goes to the
 * router.
 */
package ru.fenroria.news.lib.profile.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.profile.presentation.view.UserDetailsParentFragmentView
import unnamed.AuthFacade
import unnamed.Router

@InjectViewState
class UserDetailsParentFragmentPresenter(
        private val router: Router,
        private val authFacade: AuthFacade
) : BasePresenter<UserDetailsParentFragmentView>() {

    fun navigateBack(): Boolean {
        router.navigateBack()
        // Always returns true, telling the caller that the back press was handled.
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        when {
            // Moxy calls onFirstViewAttach once per presenter, so a later change in authorization
            // does not switch the screen.
            authFacade.isAuthorized -> viewState.showUserDetails()
            else -> viewState.showAuthScreen()
        }
    }
}
