/*
 * Extension hook for zg1 elements: matches tests whether a handler applies, and the remaining
 * methods receive the element together with its views or an al3.
 */
package unnamed

import android.view.View
import com.yandex.div.core.view2.Div2View

interface DivExtensionHandler {

    fun matches(div: zg1): Boolean

    fun bindView(divView: Div2View, view: View, div: zg1)

    fun preprocess(div: zg1, expressionResolver: al3)

    fun beforeBindView(divView: Div2View, view: View, div: zg1)

    fun unbindView(divView: Div2View, view: View, div: zg1)
}
