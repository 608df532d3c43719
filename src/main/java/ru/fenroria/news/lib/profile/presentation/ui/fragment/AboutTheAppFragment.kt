/*
 * Builds the app's About screen: version text, logo, a Play update button, a share action and
 * legal text rendered from HTML. onCreate injects router, interactor and preferences, and the Moxy
 * presenter built from the first two drives showLoading, showError and showLegalInfoData. Taps on
 * legal-text links and on the publisher logo go back through presenter.openLink. The update button
 * is handed to UpdateButtonHandler, which reacts once Play reports the update state.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.AboutTheAppFragmentPresenter
import ru.fenroria.news.lib.profile.presentation.view.AboutTheAppFragmentView
import unnamed.BackPressHandler
import unnamed.DimensionConverter
import unnamed.FeedbackScreen
import unnamed.GetCompanyDataInteractor
import unnamed.Item
import unnamed.LinkClickListener
import unnamed.PreferencesFacade
import unnamed.ComponentLocator
import unnamed.inject
import unnamed.Router
import unnamed.ShareHelper
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class AboutTheAppFragment : BaseFragment(), BackPressHandler, FeedbackScreen, AboutTheAppFragmentView {

    @InjectPresenter
    lateinit var presenter: AboutTheAppFragmentPresenter

    var progressBar: ProgressBar? = null
    var legalInfo: LinkTextView? = null

    override val layoutRes = R.layout.fragment_about_the_app
    lateinit var router: Router
    lateinit var getCompanyDataInteractor: GetCompanyDataInteractor
    /**
     * Only decides whether the version line includes the build number.
     */
    lateinit var userPreferencesStorage: PreferencesFacade

    companion object {
        fun create(): AboutTheAppFragment {
            return AboutTheAppFragment()
        }
    }

    @ProvidePresenter
    fun providePresenter(): AboutTheAppFragmentPresenter {
        return AboutTheAppFragmentPresenter(
            router,
            getCompanyDataInteractor
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so providePresenter sees router and interactor already
        // set.
        activity?.run { ComponentLocator.locate(this)?.inject(this@AboutTheAppFragment) }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Supplies the R.id.share item handled in onOptionsItemSelected; this callback only fires
        // because initToolbar calls setHasOptionsMenu.
        inflater.inflate(R.menu.menu_about_app, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        legalInfo = view.findViewById(R.id.legalInfo)
        initVersionTextView(view)
        initUpdateButton(view)
        initLogo(view)
        initToolbar(view)
        // The safe call means a layout without this id simply gets no click handler.
        val publisherLogo = view.findViewById<ImageView>(R.id.hearstLogo)
        publisherLogo?.setOnClickListener {
            presenter.openLink(
                "http://www.publisher.example/projects/rn/",
                "Example Publisher"
            )
        }
    }

    private fun initVersionTextView(view: View) {
        val version = view.findViewById<TextView>(R.id.versionTextView)

        // If the application is not a CoreApp, the version falls back to an empty string and the
        // build number to 0.
        val coreApp = (context?.applicationContext as? CoreApp)

        val appVersion = coreApp?.getVersionName() ?: ""
        if (userPreferencesStorage.shouldShowBuildNumber()) {
            val buildNumber = coreApp?.getBuildNumber() ?: 0
            // Version name and build number are both format arguments here, e.g. "1.4" and 312.
            version?.text = getString(R.string.about_version_and_build, appVersion, buildNumber)
        } else {
            version?.text = getString(R.string.about_version, appVersion)
        }
    }

    private fun initUpdateButton(view: View) {
        context?.let { context ->
            val updateChecker = AppUpdateManagerFactory.create(context)

            val button = view.findViewById<Button>(R.id.updateButton)

            // The button is only touched from the success callback, so a failed lookup leaves it
            // as the layout defines it; UpdateButtonHandler is a function type and is passed here
            // as the success listener.
            updateChecker.appUpdateInfo.addOnSuccessListener(
                UpdateButtonHandler(
                    button,
                    context
                )
            )
        }
    }

    private fun initLogo(view: View) {
        val logo = view.findViewById<ImageView>(R.id.logo)
        context?.let {
            // DimensionConverter chooses the logo drawable from the context.
            logo?.setImageResource(
                DimensionConverter.getLogoResource(it)
            )
        }
    }

    private fun initToolbar(view: View) {
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.about_the_app)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed(): Boolean = presenter.onBackClick()

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun showError(error: Throwable) {
        // Only the progress bar is hidden; the legal text area keeps whatever it already showed.
        progressBar?.visibility = View.GONE

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home defers to the presenter, share is always reported as handled, and any other item
        // goes to the superclass.
        return if (id == android.R.id.home) onBackPressed() else if (id == R.id.share) shareAppLink() else super.onOptionsItemSelected(
            item
        )
    }

    private fun shareAppLink(): Boolean {
        context?.run {
            // The link is the Play Store details URL with the app id appended, e.g. id "a.b" gives
            // "...details?id=a.b"; the CoreApp cast throws for any other application class.
            ShareHelper.shareText(
                this, "https://play.google.com/store/apps/details?id=" + (applicationContext as CoreApp).getAppId()
            )
        }

        // Returns true even when context is null, so the share tap is still consumed.
        return true
    }

    override fun showLegalInfoData(companyData: Item) {
        progressBar?.visibility = View.GONE
        legalInfo?.let {
            // Links inside the HTML legal text go to presenter.openLink with an empty title
            // instead of being opened by the view.
            HtmlTextUtils.setHtmlText(
                it, companyData.legalText,
                object : LinkClickListener {
                    override fun onLinkClicked(link: String) {
                        presenter.openLink(link, "")
                    }
                }
            )
        }
    }
}
