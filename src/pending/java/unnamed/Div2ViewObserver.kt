/*
 * Callback for a bound Div2View, with EMPTY as a shared instance that ignores every call.
 */
package unnamed

import com.yandex.div.core.view2.Div2View

internal interface Div2ViewObserver {
    fun onDivViewBound(divView: Div2View)

    companion object {
        @JvmField
        val EMPTY = object : Div2ViewObserver {
            override fun onDivViewBound(divView: Div2View) {
            }
        }
    }
}
