/*
 * Hosts either the sign-in screen or a user's profile in a single child container, and the
 * presenter decides which by calling showAuthScreen or showUserDetails. It receives the router and
 * auth facade by injection and builds its presenter from them. It passes back presses to that
 * presenter and exposes the same router to whoever asks this fragment for navigation.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.UserDetailsParentFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.view.UserDetailsParentFragmentView
import unnamed.AuthFacade
import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.NavigationProvider
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.Router

class UserDetailsParentFragment : BaseFragment(), BackPressHandler, FeedbackScreen,
    UserDetailsParentFragmentView, NavigationProvider {
    @InjectPresenter
    lateinit var presenter: UserDetailsParentFragmentPresenter
    @Inject
    lateinit var authFacade: AuthFacade
    @Inject
    lateinit var parentRouter: Router
    override val layoutRes: Int = R.layout.fragment_user_details_parent

    override fun onBackPressed(): Boolean {
        // The presenter decides whether the back press is consumed.
        return presenter.navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let { ComponentLocator.locate(it)?.inject(this) }
        super.onCreate(savedInstanceState)
    }

    @ProvidePresenter
    fun providePresenter(): UserDetailsParentFragmentPresenter {
        // Reads fields injected in onCreate, so it must not run before that injection.
        return UserDetailsParentFragmentPresenter(parentRouter, authFacade)
    }

    override fun provideRouter(): Router {
        return parentRouter
    }

    override fun showAuthScreen() {
        val authFragment =
            (childFragmentManager.findFragmentByTag("AuthFragment Tag") ?: AuthFragment.create())
        childFragmentManager.beginTransaction()
            .replace(R.id.userDetailsContainer, authFragment, "AuthFragment Tag").commitNow()
    }

    override fun showUserDetails() {
        var userDetailsFragment: Fragment =
            childFragmentManager.findFragmentByTag("UserProfileFragment Tag")
                ?: CommentatorProfileFragment.newInstance(
                    arguments?.getLong(
                        EXTRA_PROFILE_ID
                    ) ?: 0
                )
        childFragmentManager.beginTransaction()
            .replace(R.id.userDetailsContainer, userDetailsFragment, "UserProfileFragment Tag")
            .commitNow()
    }

    companion object {

        /**
         * Uses the same key string that UserCommentsFragment uses for its profile id.
         */
        private const val EXTRA_PROFILE_ID = "extra profile_id"

        fun newInstance(profileId: Long): UserDetailsParentFragment {
            val result = UserDetailsParentFragment()
            val bundle = Bundle()
            bundle.putLong(EXTRA_PROFILE_ID, profileId)
            result.arguments = bundle
            return result
        }
    }

}
