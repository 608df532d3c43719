/*
 * Pager fragment that shows news items built from serialized FragmentParams. newInstance stores
 * the params in the arguments bundle, and applyParams reads them back into NewsListRequestParams.
 * onCreate injects the dependencies and applies the params before the base onCreate runs.
 * providePagerFragmentPresenter then combines those fields with the base class's initial position
 * and list to build the presenter.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.fenroria.news.lib.news.presentation.presenter.NewsPagerFragmentPresenter

import unnamed.BasePagerPresenter
import unnamed.FragmentInjectorProvider
import unnamed.GetNewsListInteractor
import unnamed.InterstitialAdStore
import unnamed.NewsListRequestParams
import unnamed.Router

/**
 * Paged view for news detail
 *
 */

class NewsPagerFragment : AbstractPagerFragment() {

    /**
     * The Moxy binder assigns this field, so it is only valid after the presenter has been bound.
     */
    @InjectPresenter
    lateinit var presenter: NewsPagerFragmentPresenter
    //********************************************************************************************
    // POJO
    //

    private lateinit var listParams: NewsListRequestParams
    //********************************************************************************************
    // Injected
    //

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getNewsListInteractor: GetNewsListInteractor

    @Inject
    lateinit var interstitialAdStore: InterstitialAdStore


    //********************************************************************************************
    // Overrides
    //
    override fun applyParams() {
        super.applyParams()
        // If the arguments or the params object are missing, or the params are of another type,
        // data is null and every filter falls back to an empty string or region 0.
        val data = arguments?.getSerializable("extra_fragment_params") as? FragmentParams
        val rubric = data?.rubric ?: ""
        val theme = data?.theme ?: ""
        val tag = data?.tag ?: ""
        val format = data?.format ?: ""
        val regionId = data?.regionId ?: 0
        // theme is passed both as theme and as theme alias.
        listParams = NewsListRequestParams(
            rubric = rubric,
            regionId = regionId,
            theme = theme,
            themeAlias = theme,
            tag = tag,
            format = format
        )
    }

    /**
     * providePagerFragmentPresenter reads router, getNewsListInteractor, interstitialAdStore and
     * listParams. Injection and applyParams therefore run before super.onCreate, so those lateinit
     * fields are already set when the presenter is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            FragmentInjectorProvider.findInjector(it)?.inject(this)
        }
        applyParams()
        super.onCreate(savedInstanceState)
    }

    override fun onStop() {
        // The ad store is released on every stop, before the base class handles onStop.
        interstitialAdStore.release()
        super.onStop()
    }

    /**
     * Exposes the Moxy-injected presenter to the base pager under its BasePagerPresenter type.
     */
    override fun getPresenter(): BasePagerPresenter {
        return presenter
    }

    //********************************************************************************************
    // Public
    //
    @ProvidePresenter
    fun providePagerFragmentPresenter(): NewsPagerFragmentPresenter {
        // initialPosition and initialList come from the base pager fragment and are handed to the
        // presenter as its starting state.
        val initialPosition = this.initialPosition
        val initialList = this.initialList
        return NewsPagerFragmentPresenter(
            initialPosition = initialPosition,
            initialList = initialList,
            getNewsListInteractor = getNewsListInteractor,
            params = listParams,
            router = router,
            interstitialAdStore = interstitialAdStore,
            activity = requireActivity()
        )
    }

    //********************************************************************************************
    // Nested
    //
    class FragmentParams(
        initialPosition: Int, initialList: List<Long>, val rubric: String, val theme: String, val tag: String, val format: String, val regionId: Int, isNavigateFromCommentScreen: Boolean
    ) : AbstractPagerFragment.FragmentParams(
        initialPosition, initialList, isNavigateFromCommentScreen
    )

    companion object {
        /**
         * Params are stored under "extra_fragment_params", the same key applyParams reads in
         * onCreate.
         */
        fun newInstance(params: FragmentParams): NewsPagerFragment {
            val newsFragment = NewsPagerFragment()
            val args = Bundle()
            args.putSerializable("extra_fragment_params", params)
            newsFragment.arguments = args
            return newsFragment
        }
    }
}
