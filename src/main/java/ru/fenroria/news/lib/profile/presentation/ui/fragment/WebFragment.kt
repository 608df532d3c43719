/*
 * A CoreWebFragment whose url and name travel in the base class's argument bundle. Its
 * ElementProvider is looked up through ComponentHolder from the hosting activity.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import ru.fenroria.news.lib.core.ui.CoreWebFragment

import unnamed.ComponentHolder
import unnamed.ElementProvider

class WebFragment: CoreWebFragment() {

    companion object {
        fun create(url: String, name: String): WebFragment {
            return WebFragment().apply {
                arguments = CoreWebFragment.createArguments(
                    url,
                    name
                )
            }
        }
    }

    override fun getComponent(): ElementProvider {
        // requireActivity throws if the fragment is not attached to an activity.
        return ComponentHolder.get(requireActivity())
    }
}
