/*
 * Shows history items in a pager. The factory stores the params in the arguments bundle. onCreate
 * injects the router and history interactor before the base class runs. Moxy then builds the
 * presenter through providePagerFragmentPresenter, and getPresenter hands it to the base class.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.news.presentation.presenter.HistoryPagerFragmentPresenter
import unnamed.BasePagerPresenter
import unnamed.FragmentInjectorProvider
import unnamed.GetHistoryInteractor
import unnamed.Router

class HistoryPagerFragment : AbstractPagerFragment() {

    companion object {
        fun newInstance(params: AbstractPagerFragment.FragmentParams): HistoryPagerFragment {
            return HistoryPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("extra_fragment_params", params)
                }
            }
        }
    }

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getHistoryInteractor: GetHistoryInteractor

    @InjectPresenter
    lateinit var presenter: HistoryPagerFragmentPresenter

    @ProvidePresenter
    fun providePagerFragmentPresenter(): HistoryPagerFragmentPresenter {
        // initialPosition and initialList are inherited, while the interactor and router must
        // already be injected, or reading these lateinit fields throws
        // UninitializedPropertyAccessException.
        return HistoryPagerFragmentPresenter(initialPosition, initialList, getHistoryInteractor, router)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the fields are set before presenter creation can
        // read them. If the activity is null or the lookup yields null, injection is skipped
        // silently.
        activity?.let { FragmentInjectorProvider[it]?.inject(this) }
        super.onCreate(savedInstanceState)
    }

    override fun getPresenter(): BasePagerPresenter {
        return presenter
    }
}
