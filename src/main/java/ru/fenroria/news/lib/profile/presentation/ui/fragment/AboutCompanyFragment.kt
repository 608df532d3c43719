/*
 * Shows a company screen as a list of tappable link rows, with a shared empty-state view for
 * loading and errors. The fragment is the passive view of a Moxy presenter. onCreate injects the
 * router and interactor, and the presenter built from them drives showLoading, showError and
 * showCompanyData. Row taps and the retry button call back into the presenter, and back and
 * toolbar-home both defer to its onBackClick.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.EmptyStateView
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.AboutCompanyFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.view.AboutCompanyFragmentView
import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.GetCompanyDataInteractor
import unnamed.Item
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.Router
import unnamed.ShareHelper

class AboutCompanyFragment : BaseFragment(), BackPressHandler,
    AboutCompanyFragmentView, FeedbackScreen {

    @InjectPresenter
    lateinit var presenter: AboutCompanyFragmentPresenter

    /**
     * Both view references are set in onViewCreated; the safe calls make view methods that arrive
     * before then do nothing.
     */
    private var aboutCompanyList: LinearLayout? = null
    private var emptyStateView: EmptyStateView? = null

    override val layoutRes = R.layout.fragment_about_company

    /**
     * Filled by inject in onCreate and read by providePresenter; reading either before injection
     * throws UninitializedPropertyAccessException.
     */
    lateinit var router: Router
    lateinit var getCompanyDataInteractor: GetCompanyDataInteractor

    companion object {
        fun create(): AboutCompanyFragment {
            return AboutCompanyFragment()
        }
    }

    @ProvidePresenter
    fun providePresenter(): AboutCompanyFragmentPresenter {
        return AboutCompanyFragmentPresenter(
            router,
            getCompanyDataInteractor
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are already set when the
        // presenter is provided; if locate returns null, nothing is injected.
        activity?.run { ComponentLocator.locate(this)?.inject(this@AboutCompanyFragment) }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyStateView = view.findViewById(R.id.emptyStateView)
        aboutCompanyList = view.findViewById(R.id.aboutCompanyList)
        initToolbar(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean = presenter.onBackClick()

    private fun initToolbar(view: View) {
        // Needed so the toolbar home item reaches onOptionsItemSelected; the casts below throw if
        // the host activity is not an AppCompatActivity.
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.about_company)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setData(companyData: Item) {
        val inflater = LayoutInflater.from(context)
        // Clearing first keeps a repeated showCompanyData, for example after retry, from appending
        // a second copy of the rows; an empty links map leaves the list blank but visible.
        aboutCompanyList?.removeAllViews()
        for ((key, value) in companyData.links) {
            // Inflated against the list so it gets the list's layout params, but not attached, so
            // addView attaches it exactly once.
            val view = inflater.inflate(
                R.layout.list_item_about_company,
                aboutCompanyList, false
            ) as TextView
            view.text = key
            // The map key is both the row label and the title sent with the link, e.g. key
            // "Contacts" leads to openLink(value, "Contacts").
            view.setOnClickListener { presenter.openLink(value, key) }
            aboutCompanyList?.addView(view)
        }
    }

    override fun openPdfLink(link: String) {
        ShareHelper.openPdf(requireContext(), link)
    }

    override fun showLoading() {
        emptyStateView?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty-state
        // view is shown.
        aboutCompanyList?.visibility = View.INVISIBLE
        emptyStateView?.showLoading(true)
    }

    override fun showError(error: Throwable) {
        aboutCompanyList?.visibility = View.INVISIBLE
        emptyStateView?.visibility = View.VISIBLE
        emptyStateView?.setViewData(
            R.drawable.error_icon, R.string.about_company_loading_error,
            R.string.load_again, object : EmptyStateView.ButtonClickListener {
                override fun onButtonClicked() {
                    presenter.retry()
                }
            })
    }

    override fun showCompanyData(companyData: Item) {
        emptyStateView?.visibility = View.GONE
        aboutCompanyList?.visibility = View.VISIBLE
        setData(companyData)
    }
}
