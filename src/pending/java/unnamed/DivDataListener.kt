/*
 * Sets the callbacks a Div2View listener receives when fp1 data is bound to or unbound from the
 * view.
 */
package unnamed

import com.yandex.div.core.view2.Div2View

interface DivDataListener {

    /**
     * Interface callback when bound
     */
    fun onDataBind(divView: Div2View, data: fp1)

    /**
     * Interface callback when unbound
     */
    fun onDataUnbind(divView: Div2View, data: fp1)

    companion object {
        // A shared listener whose methods do nothing, for places that need a non-null listener;
        // @JvmField exposes it to Java as a static field.
        @JvmField
        val NO_OP_LISTENER: DivDataListener = object : DivDataListener {
            override fun onDataBind(divView: Div2View, data: fp1) {}
            override fun onDataUnbind(divView: Div2View, data: fp1) {}
        }
    }
}
