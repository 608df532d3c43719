/*
 * Hands each authorization fragment its collaborators, built on the shared app graph. The
 * interactors and the validator are lazy fields of this component: each is created on the first
 * injection that needs it, and the same instance serves every later fragment. All of them except
 * the rules interactor wrap the app's auth repository together with its token facade. Every screen
 * except the rules screen also gets the app's bottom navigation controller.
 */
package unnamed

import ru.fenroria.news.lib.authorization.presentation.ui.AuthFragment
import ru.fenroria.news.lib.authorization.presentation.ui.ChangePasswordFragment
import ru.fenroria.news.lib.authorization.presentation.ui.PhoneConfirmationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RegistrationFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RestorePasswordFragment
import ru.fenroria.news.lib.authorization.presentation.ui.RulesFragment

/**
 * The authorization screens' injector on the app graph: sets the fields each fragment uses.
 */
class AppAuthComponent(private val app: AppComponent) : AuthComponent {

    /**
     * One validator instance serves both the registration and the password-restore screens.
     */
    private val validator by lazy { LoginValidator() }

    private val registerInteractor by lazy { RegisterInteractor(app.authRepository, app.tokenFacade) }

    private val resendCodeInteractor by lazy { ResendCodeInteractor(app.authRepository, app.tokenFacade) }

    private val confirmInteractor by lazy { ConfirmInteractor(app.authRepository, app.tokenFacade) }

    private val restorePasswordInteractor by lazy { RestorePasswordInteractor(app.authRepository, app.tokenFacade) }

    private val changePasswordInteractor by lazy { ChangePasswordInteractor(app.authRepository, app.tokenFacade) }

    private val getRulesInteractor by lazy { GetRulesInteractor(app.authRepository) }

    override fun injectAuthFragment(fragment: AuthFragment) {
        fragment.bottomNavigationController = app.bottomNavigationController
        // The login screen gets the app's auth facade itself as its login interactor, not an
        // interactor from this component.
        fragment.loginInteractor = app.authFacade
    }

    override fun injectRegistrationFragment(fragment: RegistrationFragment) {
        fragment.validator = validator
        fragment.bottomNavigationController = app.bottomNavigationController
        // Registration gets the resend-code interactor as well as the register one; both wrap the
        // same repository and token facade.
        fragment.resendCodeInteractor = resendCodeInteractor
        fragment.registerInteractor = registerInteractor
    }

    override fun injectPhoneConfirmationFragment(fragment: PhoneConfirmationFragment) {
        fragment.bottomNavigationController = app.bottomNavigationController
        fragment.confirmInteractor = confirmInteractor
    }

    override fun injectRestorePasswordFragment(fragment: RestorePasswordFragment) {
        fragment.bottomNavigationController = app.bottomNavigationController
        fragment.restorePasswordInteractor = restorePasswordInteractor
        fragment.validator = validator
    }

    override fun injectChangePasswordFragment(fragment: ChangePasswordFragment) {
        fragment.bottomNavigationController = app.bottomNavigationController
        fragment.changePasswordInteractor = changePasswordInteractor
    }

    override fun injectRulesFragment(fragment: RulesFragment) {
        // The rules screen gets nothing else, and its interactor needs only the auth repository.
        fragment.getRulesInteractor = getRulesInteractor
    }
}
