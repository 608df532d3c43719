/*
 * Pager screen over favorite news that injects its Router and GetFavoriteInteractor, then lets
 * Moxy build a FavoritePagerFragmentPresenter from the inherited initialPosition and initialList
 * plus those dependencies. getPresenter hands that presenter to the base pager class as a
 * BasePagerPresenter.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.news.presentation.presenter.FavoritePagerFragmentPresenter
import unnamed.BasePagerPresenter
import unnamed.FragmentInjectorProvider
import unnamed.GetFavoriteInteractor
import unnamed.Router

class FavoritePagerFragment : AbstractPagerFragment() {

    companion object {

        /**
         * The params travel as a Serializable fragment argument, so Android restores them with the
         * fragment after recreation.
         */
        fun newInstance(fragmentParams: FragmentParams): FavoritePagerFragment {
            val fragment = FavoritePagerFragment()

            val args = Bundle()

            args.putSerializable("extra_fragment_params", fragmentParams)

            fragment.arguments = args

            return fragment
        }

    }

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var getFavoriteInteractor: GetFavoriteInteractor

    @InjectPresenter
    lateinit var presenter: FavoritePagerFragmentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so router and getFavoriteInteractor are set if the
        // presenter is built there; reading either while unset throws.
        activity?.let {
            FragmentInjectorProvider.get(it)?.inject(this)
        }
        super.onCreate(savedInstanceState)
    }

    @ProvidePresenter
    fun providePagerFragmentPresenter(): FavoritePagerFragmentPresenter {
        return FavoritePagerFragmentPresenter(
            initialPosition,
            initialList,
            getFavoriteInteractor,
            router
        )
    }

    override fun getPresenter(): BasePagerPresenter = presenter
}
