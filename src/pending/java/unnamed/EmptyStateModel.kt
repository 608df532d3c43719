package unnamed

import ru.fenroria.news.lib.core.ui.widget.EmptyStateView

/**
 * What an empty-state row shows: a message, optionally with an icon and a button, or only a progress indicator.
 * A zero id means "none". Built as (titleResId, iconResId, buttonResId, buttonActionListener, isProgressVisibility),
 * read as textRes / imageRes / buttonTextRes / buttonClickListener / isLoading.
 */
class EmptyStateModel(
    titleResId: Int = 0,
    iconResId: Int = 0,
    buttonResId: Int = 0,
    buttonActionListener: EmptyStateView.ButtonClickListener? = null,
    isProgressVisibility: Boolean = false
) {
    val textRes = titleResId
    val imageRes = iconResId
    val buttonTextRes = buttonResId
    val buttonClickListener = buttonActionListener
    val isLoading = isProgressVisibility
}
