/*
 * Shows the comment rules on their own screen. The presenter is built from the router and the
 * injected rules interactor, and it drives the view through showLoading, showRules and showError.
 * Rules arrive as an HTML string that HtmlTextUtils renders into the text view, which only becomes
 * visible at that point. None of the show methods hides what another one showed, so the progress
 * bar stays up until the presenter calls showLoading(false). As on the complaint screen, injection
 * in onCreate and router lookup in onAttach must happen before providePresenter reads those
 * fields.
 */
package ru.fenroria.news.lib.comments.presentation.fragment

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

import ru.fenroria.news.lib.comments.R
import ru.fenroria.news.lib.comments.presentation.presenter.CommentRulesFragmentPresenter
import ru.fenroria.news.lib.comments.presentation.view.CommentRulesFragmentView
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.core.utils.HtmlTextUtils

import unnamed.BackPressHandler
import unnamed.CommentRulesInteractor
import unnamed.FeedbackScreen
import unnamed.InjectorProvider
import unnamed.NavigationProvider
import unnamed.Router
import unnamed.ViewUtils

class CommentRulesFragment : BaseFragment(), BackPressHandler,
  CommentRulesFragmentView, FeedbackScreen {

  @Inject
  lateinit var getCommentRulesInteractor: CommentRulesInteractor

  private var rulesText: TextView? = null
  private var errorText: TextView? = null
  private var progressBar: ProgressBar? = null

  @InjectPresenter
  lateinit var presenter: CommentRulesFragmentPresenter

  /**
   * Taken from the activity first, or else from the parent fragment; it stays null if neither
   * provides navigation.
   */
  private var router: Router? = null

  override val layoutRes: Int
    get() = R.layout.fragment_comment_rules

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is NavigationProvider) {
      router = context.provideRouter()
    } else if (parentFragment is NavigationProvider) {
      router = (parentFragment as NavigationProvider).provideRouter()
    }
  }

  override fun onBackPressed(): Boolean {
    return presenter.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // If there is no activity or no injector, getCommentRulesInteractor stays unset and
    // providePresenter throws when it reads it.
    activity?.let { activity ->
      InjectorProvider.injectorOf(activity)?.inject(this)
    }
    super.onCreate(savedInstanceState)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
    } else super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    rulesText = view.findViewById(R.id.rulesText)
    errorText = view.findViewById(R.id.errorText)
    progressBar = view.findViewById(R.id.progressBar)

    initToolbar(view)
  }

  @ProvidePresenter
  fun providePresenter(): CommentRulesFragmentPresenter {
    return CommentRulesFragmentPresenter(
        router,
        getCommentRulesInteractor
    )
  }

  /**
   * The throwable's message is never shown; only the error view's visibility changes, and nothing
   * here hides it again.
   */
  override fun showError(error: Throwable) {
    errorText?.let {
      ViewUtils.setVisible(it, true)
    }
  }

  override fun showLoading(show: Boolean) {
    progressBar?.let { ViewUtils.setVisible(it, show) }
  }

  override fun showRules(rules: String) {
    // The view is made visible before the HTML is set, so it appears even when rules is empty.
    rulesText?.let {
      ViewUtils.setVisible(it, true)
      HtmlTextUtils.setHtmlText(it, rules, null)
    }
  }

  private fun initToolbar(view: View) {
    setHasOptionsMenu(true)
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = getString(R.string.comment_rules)
    // The cast throws ClassCastException unless the host is an AppCompatActivity.
    val activity = activity as AppCompatActivity
    activity.setSupportActionBar(toolbar)
    val actionBar = activity.supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)
  }

  companion object {
    fun newInstance(): CommentRulesFragment {
      return CommentRulesFragment()
    }
  }
}
