/*
 * Rebinds a Div2View after a state patch. Each valid normalized path is resolved to a
 * DivStateLayout under the first child of the view and to its state content, and each layout is
 * bound at most once. If nothing binds, the code falls back to the root, and binding is finished
 * in either case.
 */
package unnamed

import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.divs.widgets.DivStateLayout

class DivStateChangeListener(
    private val divView: Div2View,
    private val divBinder: DivBinder
) : DivStateChangeCallback {

    override fun onStateChanged(state: DivData.DivStatePatchItem, paths: List<@JvmSuppressWildcards DivPath>) {
        val rootView = divView.getChildAt(0)
        val stateItem = state.stateItem
        val observedLayouts: MutableSet<DivStateLayout> = mutableSetOf()
        DivPathUtils.normalize(paths)
            .filter { path ->
                !path.isInvalid()
            }
            .forEach { path ->
                val layout = DivPathUtils.findLayout(rootView, path)
                val divItem = DivPathUtils.findDetails(stateItem, path)
                // The add() call is evaluated last, so a layout is recorded only when it is bound,
                // and a later path that reaches the same layout is skipped.
                if (layout != null && divItem is DivContent.StateContent && observedLayouts.add(layout)) {
                    divBinder.bindState(layout, divItem, divView, path.stateId())
                }
            }
        if (observedLayouts.isEmpty()) {
            // No state layout was bound, so rebind the whole state from the root view
            divBinder.bindState(rootView, stateItem, divView, DivPath.fromStatePath(state.statePath))
        }
        divBinder.finishBinding()
    }
}
