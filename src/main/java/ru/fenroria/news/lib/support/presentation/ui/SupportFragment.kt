/*
 * A support screen that sends a feedback form through SupportFragmentPresenter, with a device and
 * account report attached. onCreate injects the dependencies, and the presenter is built from the
 * injected sender and profile facade. The auth and preferences facades are read only when
 * uploadFeedback builds the report. Results return through onPosted and onFailed, and each onStop
 * passes the current form to the presenter.
 */
package ru.fenroria.news.lib.support.presentation.ui

import android.os.Bundle
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.support.R
import ru.fenroria.news.lib.support.presentation.presenter.SupportFragmentPresenter
import ru.fenroria.news.lib.support.presentation.view.SupportFragmentView
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.AuthFacade
import unnamed.FeedbackForm
import unnamed.FeedbackReport
import unnamed.FeedbackScreen
import unnamed.FeedbackSender
import unnamed.PreferencesFacade
import unnamed.ProfileFacade

class SupportFragment : FeedbackFragment(), SupportFragmentView, FeedbackScreen {

    @InjectPresenter
    lateinit var presenter: SupportFragmentPresenter

    /**
     * All four are set by inject in onCreate. authFacade and preferencesFacade are not passed to
     * the presenter; uploadFeedback reads them instead.
     */
    lateinit var sendFeedbackInteractor: FeedbackSender
    lateinit var profileFacade: ProfileFacade
    lateinit var authFacade: AuthFacade
    lateinit var preferencesFacade: PreferencesFacade

    @ProvidePresenter
    fun provideSupportFragmentPresenter(): SupportFragmentPresenter {
        return SupportFragmentPresenter(
            router,
            formStorage,
            sendFeedbackInteractor,
            profileFacade
        )
    }

    /**
     * Only success clears the form. On failure the entered text stays for another attempt.
     */
    override fun onPosted() {
        swipeRefreshLayout?.isRefreshing = false
        showResultMessage(getString(R.string.feedback_add_success), true)
        clearForm()
    }

    override fun onFailed() {
        swipeRefreshLayout?.isRefreshing = false
        showResultMessage(getString(R.string.feedback_add_failed), false)
    }

    override fun uploadFeedback(data: FeedbackForm) {
        swipeRefreshLayout?.isRefreshing = true

        // requireContext throws IllegalStateException when the fragment is detached, so this
        // method expects an attached fragment.
        val region = (requireContext().applicationContext as CoreApp).getRegion()
        val isTablet = requireContext().resources.getBoolean(R.bool.is_tablet)
        val isLandscape = requireContext().resources.getBoolean(R.bool.is_landscape)

        var isNotificationEnabled = false
        try {
            NotificationManagerCompat.from(requireContext()).run {
                isNotificationEnabled = areNotificationsEnabled()
            }
        } catch (e: Exception) {
            // notification state unavailable; reported as disabled
        }

        // Sets the form's footer to a report built from the form, the tablet and landscape flags,
        // the region, auth data, preferences and notification state. The activity passed here may
        // be null.
        data.setFooter(
            FeedbackReport.buildReport(
                data,
                isTablet,
                isLandscape,
                region,
                authFacade.getAuthData(),
                preferencesFacade,
                isNotificationEnabled,
                this.activity
            )
        )
        presenter.sendFeedback(data)
    }

    override fun initForm(formData: FeedbackForm) {
        setFormData(formData)
    }

    override fun showMessage(string: String) {
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }

    override fun onBackClicked(): Boolean {
        return presenter.onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun getToolbarTitle(): String {
        // This throws when the fragment is detached, whereas SendNewsFragment returns an empty
        // title.
        return requireContext().resources.getString(R.string.support)
    }

    /**
     * Must run before super.onCreate, because provideSupportFragmentPresenter reads the lateinit
     * sender and profile facade.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            ComponentLocator.locate(it)?.inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        presenter.saveFormData(formData)
    }

    companion object {
        /**
         * Takes no arguments, so this screen carries no region, record or contact ids.
         */
        fun newInstance(): SupportFragment {
            return SupportFragment()
        }
    }
}
