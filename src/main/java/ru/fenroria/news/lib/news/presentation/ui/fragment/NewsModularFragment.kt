/*
 * Wraps a news list inside the modular screen. ModularNewsParams arrive under a fixed key, supply
 * the title and are copied into NewsListParams with isNested true. applyParams must run before
 * getFragmentTitle or getListFragment, since both read the lateinit params.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import ru.fenroria.news.lib.news.R

open class NewsModularFragment : AbstractModularFragment() {

    private lateinit var params: ModularNewsParams

    override fun applyParams(bundle: Bundle?) {
        super.applyParams(bundle)
        // If the arguments or the key are missing, the cast of null to the non-null type throws.
        params = arguments?.run {
            getSerializable("extra_modular_params")
        } as ModularNewsParams
    }

    override fun getFragmentTitle(): String {
        return if (params.title.isEmpty())
            getString(R.string.all_news)
        else
            params.title
    }

    override fun getListFragment(): AbstractListFragment {

        // isDetails and newsId are not passed on; the eighth argument sets isNested to true.
        return NewsListFragment.newInstance(NewsListFragment.NewsListParams(
                params.title,
                params.rubric,
                params.theme,
                params.tag,
                params.format,
                params.query,
                params.regionId,
                true,
                params.themeAlias,
                params.newsAlias
        ))
    }

    /**
     * Only the first six values remain properties here; the rest go to the base constructor.
     */
    class ModularNewsParams(
            val title: String = "",
            val rubric: String = "",
            val theme: String = "",
            val tag: String = "",
            val format: String = "",
            val query: String = "",
            isDetails: Boolean = false,
            regionId: Int = 0,
            newsId: Long = 0L,
            newsAlias: String = "",
            themeAlias: String = ""
    ) : AbstractModularFragment.ModularParams(isDetails, regionId, newsId, newsAlias, themeAlias)

    companion object {
        fun newInstance(params: ModularNewsParams): NewsModularFragment {
            return NewsModularFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putSerializable("extra_modular_params", params)
                        }
                    }
        }
    }
}
