/*
 * Supplies the favorites screen to the modular container: newInstance stores its ModularParams as
 * a Serializable argument, getListFragment makes a FavoriteFragment flagged as nested, and the
 * title comes from the favorite string resource.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import ru.fenroria.news.lib.news.R

class FavoriteModularFragment : AbstractModularFragment() {


    companion object {

        fun newInstance(fragmentParams: ModularParams): FavoriteModularFragment {
            val fragment = FavoriteModularFragment()

            val args = Bundle()

            args.putSerializable("extra_modular_params", fragmentParams)

            fragment.arguments = args

            return fragment
        }

    }

    override fun getListFragment(): AbstractListFragment {
        return FavoriteFragment.newInstance(true)
    }


    override fun getFragmentTitle() = getString(R.string.favorite)
}
