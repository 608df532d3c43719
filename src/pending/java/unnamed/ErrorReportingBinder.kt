package unnamed

import android.view.ViewGroup

/**
 * Controller that can display bound errors on the top of the [rootView].
 *
 * @param errorCollectors provider of the source of errors from which to collect
 *
 * @param enabledByConfiguration when false this controller doesn't bind to [errorCollectors] error sources
 * and doesn't display errors.
 *
 * @param bindingProvider called to make binding to [errorCollectors] on demand
 *
 */
class ErrorReportingBinder(
    errorCollectors: ErrorCollectors,
    private val enabledByConfiguration: Boolean,
    private val bindingProvider: BindingProvider,
) {
    private val errorCollector = ErrorCollector(errorCollectors)
    private var rootView: ViewGroup? = null

    private var overlay: ErrorOverlay? = null

    /**
     * Starts from the configuration flag; setEnabled can change it later.
     */
    private var enabled: Boolean = enabledByConfiguration

    private var listenerAdded = false

    init {
        updateBinding()
    }

    private fun updateBinding() {
        if (enabled) {
            if (!listenerAdded) {
                listenerAdded = true
                bindingProvider.addListener { errorCollector.bind(it) }
            }
            // Reapply a root that was stored while disabled, so enabling shows the overlay without
            // a new setRootView call.
            rootView?.let { setRootView(it) }
        } else {
            // Disabling closes and drops the overlay but keeps rootView for later re-enabling.
            overlay?.close()
            overlay = null
        }
    }

    fun setRootView(root: ViewGroup) {
        // Stored even when disabled, so a later setEnabled(true) can attach to it.
        rootView = root

        if (!enabled) return

        // Close the previous overlay first so only one overlay is attached at a time.
        overlay?.close()
        overlay = ErrorOverlay(root, errorCollector)
    }

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
        updateBinding()
    }
}
