package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.news.R
import unnamed.setVisible
import java.io.Serializable

/**
 * A list screen in two panes: the list (a nested list fragment, from getListFragment) and, beside it, the
 * article picked in it. The first article of the list opens when nothing is picked yet, or the one the params
 * name (isDetails with newsId or newsAlias).
 */
abstract class AbstractModularFragment : BaseFragment(), NewsListFragment.NewsListInteractionListener {

    override val layoutRes = R.layout.fragment_modular

    protected var modularParams: ModularParams? = null

    private var offlineLabel: View? = null

    abstract fun getFragmentTitle(): String

    abstract fun getListFragment(): AbstractListFragment

    /** Reads the params (under [EXTRA_MODULAR_PARAMS]); subclasses read their own from the same arguments. */
    open fun applyParams(bundle: Bundle?) {
        modularParams = bundle?.getSerializable(EXTRA_MODULAR_PARAMS) as? ModularParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyParams(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar)?.title = getFragmentTitle()
        offlineLabel = view.findViewById(R.id.offlineLabel)
        if (childFragmentManager.findFragmentById(R.id.listContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.listContainer, getListFragment()).commit()
            modularParams?.takeIf { it.isDetails && (it.newsId != 0L || it.newsAlias.isNotEmpty()) }?.let {
                showDetails(it.newsId.takeIf { id -> id != 0L }, it.newsAlias.ifEmpty { null })
            }
        }
    }

    override fun onDestroyView() {
        offlineLabel = null
        super.onDestroyView()
    }

    override fun onListItemClicked(newsId: Long) = showDetails(newsId, null)

    override fun onFirstElementShown(newsId: Long, position: Int) {
        if (childFragmentManager.findFragmentById(R.id.detailsContainer) == null) showDetails(newsId, null)
    }

    override fun onOfflineLabelShown(visible: Boolean) {
        offlineLabel?.setVisible(visible)
    }

    private fun showDetails(newsId: Long?, alias: String?) {
        if (view?.findViewById<View>(R.id.detailsContainer) == null) return
        val details = NewsDetailsFragment.create(newsId, alias, modularParams?.regionId ?: 0, true)
        childFragmentManager.beginTransaction().replace(R.id.detailsContainer, details).commit()
    }

    /**
     * What the screen opens with: whether to open an article at once ([isDetails]; by [newsId] or [newsAlias]),
     * the region, and the theme alias of the list.
     */
    open class ModularParams(
        val isDetails: Boolean = false,
        val regionId: Int = 0,
        val newsId: Long = 0L,
        val newsAlias: String = "",
        val themeAlias: String = ""
    ) : Serializable

    companion object {
        const val EXTRA_MODULAR_PARAMS = "extra_modular_params"
    }
}
