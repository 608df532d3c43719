/*
 * Builds the modular history screen. The factory stores the params in the arguments bundle under
 * "extra_modular_params", and the overrides supply the screen title from resources and a history
 * list fragment created with true.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import android.os.Bundle
import ru.fenroria.news.lib.news.R

class HistoryModularFragment : AbstractModularFragment() {

    companion object {
        fun newInstance(params: AbstractModularFragment.ModularParams): HistoryModularFragment {
            return HistoryModularFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("extra_modular_params", params)
                }
            }
        }
    }

    override fun getFragmentTitle(): String = getString(R.string.history)

    override fun getListFragment(): AbstractListFragment {
        return HistoryFragment.newInstance(true)
    }
}
