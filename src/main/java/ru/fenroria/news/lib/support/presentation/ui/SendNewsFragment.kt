/*
 * A screen for submitting news through the shared feedback form, linking that form to
 * SendNewsFragmentPresenter. onCreate injects the dependencies, and
 * provideSendNewsFragmentPresenter builds the presenter from them. uploadFeedback adds a region
 * footer and the optional ids from the arguments, then calls sendNews. The presenter answers
 * through onPosted or onFailed, and both stop the refresh indicator. Each onStop hands the current
 * form to the presenter.
 */
package ru.fenroria.news.lib.support.presentation.ui

import android.os.Bundle
import android.widget.Toast
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.support.R
import ru.fenroria.news.lib.support.presentation.presenter.SendNewsFragmentPresenter
import ru.fenroria.news.lib.support.presentation.view.SupportFragmentView
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.FeedbackForm
import unnamed.FeedbackReport
import unnamed.FeedbackScreen
import unnamed.ProfileFacade
import unnamed.SendNewsInteractor

class SendNewsFragment : FeedbackFragment(), SupportFragmentView, FeedbackScreen {

    @InjectPresenter
    lateinit var presenter: SendNewsFragmentPresenter

    /**
     * Both are set by the component's inject call in onCreate. Because they are lateinit, reading
     * them before that throws.
     */
    lateinit var sendNewsInteractor: SendNewsInteractor
    lateinit var profileFacade: ProfileFacade

    @ProvidePresenter
    fun provideSendNewsFragmentPresenter(): SendNewsFragmentPresenter {
        return SendNewsFragmentPresenter(
            router,
            formStorage,
            sendNewsInteractor,
            profileFacade
        )
    }

    /**
     * On success the submitted form is cleared. onFailed leaves it filled so the user can send it
     * again.
     */
    override fun onPosted() {
        swipeRefreshLayout?.isRefreshing = false
        showResultMessage(getString(R.string.news_add_success), true)
        clearForm()
    }

    override fun onFailed() {
        swipeRefreshLayout?.isRefreshing = false
        showResultMessage(getString(R.string.news_add_failed), false)
    }

    override fun uploadFeedback(data: FeedbackForm) {
        swipeRefreshLayout?.isRefreshing = true
        // When the fragment has no attached context, no footer is added and sendNews is not
        // called.
        context?.let {
            data.setFooter(FeedbackReport.buildRegionFooter((it.applicationContext as CoreApp).getRegion()))

            // newInstance stores either all three ids or no arguments at all, so these values are
            // either all set or all null. For example, newInstance(5, null, 7) stores no
            // arguments, and sendNews receives null, null, null.
            val regionId = arguments?.getInt(REGION_ID)
            val recordId = arguments?.getLong(RECORD_ID)
            val contactId = arguments?.getLong(CONTACT_ID)

            presenter.sendNews(data, regionId, recordId, contactId)
        }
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
        // Returns an empty title when the fragment has no context.
        return this.context?.resources?.getString(R.string.editorial_office) ?: ""
    }

    /**
     * Injection must come before super.onCreate because the presenter factory reads
     * sendNewsInteractor and profileFacade. With no activity, or no component found, those fields
     * stay uninitialised.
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
        private const val REGION_ID = "region_id"
        private const val RECORD_ID = "record_id"
        private const val CONTACT_ID = "contact_id"

        /**
         * Arguments are written only when all three ids are non-null. The screen therefore gets
         * the full set or none.
         */
        fun newInstance(regionId: Int?, recordId: Long?, contactId: Long?): SendNewsFragment {
            val fragment = SendNewsFragment()
            if (regionId != null && recordId != null && contactId != null) {
                val bundle = Bundle().apply {
                    putInt(REGION_ID, regionId)
                    putLong(RECORD_ID, recordId)
                    putLong(CONTACT_ID, contactId)
                }
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
