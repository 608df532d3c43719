/*
 * Shows the rules screen, where the presenter drives three views: a progress bar, the rules text
 * rendered from HTML and an error label. The presenter is built from the router and the rules
 * interactor. The router comes from the host activity or parent fragment in onAttach, and the
 * interactor from injection in onCreate. Back presses from the system and from the toolbar arrow
 * both go to the presenter.
 */
package ru.fenroria.news.lib.authorization.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.authorization.R
import ru.fenroria.news.lib.authorization.presentation.presenter.RulesFragmentPresenter
import ru.fenroria.news.lib.authorization.presentation.view.RulesFragmentView
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import unnamed.BackPressHandler
import unnamed.FeedbackScreen
import unnamed.GetRulesInteractor
import unnamed.InjectorProvider
import unnamed.NavigationProvider
import unnamed.Router
import unnamed.ViewUtils

class RulesFragment : BaseFragment(), BackPressHandler, RulesFragmentView, FeedbackScreen {

    @Inject
    lateinit var getRulesInteractor: GetRulesInteractor

    @InjectPresenter
    lateinit var presenter: RulesFragmentPresenter

    override val layoutRes = R.layout.fragment_rules

    private var rulesText: TextView? = null
    private var errorText: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Null when neither host provides navigation, and passed unchanged to the presenter.
     */
    private var router: Router? = null

    companion object {
        fun create(): RulesFragment {
            return RulesFragment()
        }
    }

    private fun initToolbar(view: View) {
        setHasOptionsMenu(true)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.rules)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The parent fragment is asked only when the host activity is not a NavigationProvider.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationProvider) {
            this.router = context.provideRouter()
        } else if (parentFragment != null && parentFragment is NavigationProvider) {
            val provider = parentFragment as NavigationProvider
            this.router = provider.provideRouter()
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.handleBackPressed()
    }

    /**
     * Injecting before super.onCreate sets getRulesInteractor before providePresenter can read it;
     * while unset, that lateinit field would throw. Nothing is injected without an activity or an
     * auth component.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            InjectorProvider.getAuthComponent(it)?.injectRulesFragment(this)
        }
        super.onCreate(savedInstanceState)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rulesText = view.findViewById(R.id.rulesText)
        errorText = view.findViewById(R.id.errorText)
        progressBar = view.findViewById(R.id.progressBar)
        initToolbar(view)
    }

    @ProvidePresenter
    fun providePresenter(): RulesFragmentPresenter {
        return RulesFragmentPresenter(router, getRulesInteractor)
    }

    /**
     * Only reveals the error label; the throwable's content is not shown, and no code in this
     * class hides the label again.
     */
    override fun showError(error: Throwable) {
        errorText?.let {
            ViewUtils.setVisible(it, true)
        }
    }

    /**
     * Visibility follows isLoading directly, and the call is skipped before onViewCreated.
     */
    override fun showLoading(isLoading: Boolean) {
        progressBar?.let {
            ViewUtils.setVisible(it, isLoading)
        }
    }

    /**
     * Reveals the text view and fills it from the HTML string. Before onViewCreated both steps are
     * skipped.
     */
    override fun showRules(rules: String) {
        rulesText?.let {
            ViewUtils.setVisible(it, true)
            HtmlTextUtils.setHtmlText(it, rules, null)
        }
    }
}
