package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.widget.PopupViewHolder

/**
 * The overflow menu of the news screens, on the presenter's side: loads the menu (rubrics, themes, hot news),
 * shows and hides it, and opens what is picked: a rubric's or theme's news list, favourites, history. A rubric
 * without a name but with a url goes to [onLink] (the screen resolves the link).
 */
class OverflowMenu(
    private val getMenuInteractor: GetMenuInteractor,
    private val onLink: (String, String) -> Unit,
    private val callbacks: Callbacks,
    private val router: Router,
    private val navigationController: NewsNavigationController
) {
    interface Callbacks {
        fun onHotNew(hotNew: GreetingItem)

        fun onShowMenu(show: Boolean)

        fun onMenuLoaded(container: MenuCache)
    }

    private var disposable: Disposable? = null
    private var isVisible = false

    /** A load errors quietly: the menu stays as it was. */
    fun load(refresh: Boolean = false) {
        disposable?.dispose()
        disposable = getMenuInteractor.getMenu(refresh)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ menu ->
                callbacks.onMenuLoaded(menu)
                menu.hotNew?.let { callbacks.onHotNew(it) }
            }, { })
    }

    fun toggle() = show(!isVisible)

    /** A rubric's news list by its name (path); a rubric that has only a url goes to [onLink]. */
    fun openRubric(rubricItem: RubricItem) {
        show(false)
        if (rubricItem.path.isNotEmpty()) {
            navigationController.openNewsList(router, NewsNavigationController.ListParams(rubricItem.title, rubric = rubricItem.path))
        } else {
            onLink(rubricItem.url, rubricItem.title)
        }
    }

    fun openRubricById(id: Long, title: String) {
        show(false)
        navigationController.openNewsList(router, NewsNavigationController.ListParams(title, rubric = id.toString()))
    }

    /** A theme's news list; the theme is named by the last part of its link (".../theme/roads/" is "roads"). */
    fun openTheme(themeItem: ThemeItem) {
        show(false)
        val theme = themeItem.link.trimEnd('/').substringAfterLast('/')
        navigationController.openNewsList(router, NewsNavigationController.ListParams(themeItem.title, id = theme))
    }

    fun openFavorites() {
        show(false)
        navigationController.openFavorites(router)
    }

    fun openHistory() {
        show(false)
        navigationController.openHistory(router)
    }

    fun destroy() {
        disposable?.dispose()
        disposable = null
    }

    private fun show(visible: Boolean) {
        isVisible = visible
        callbacks.onShowMenu(visible)
    }

    companion object {
        /** The menu's view: a drop-down under the toolbar. */
        fun create(context: Context, toolbar: Toolbar, callbacks: PopupListener): OverflowMenuPopup =
            OverflowMenuPopup(context, toolbar, callbacks)
    }
}

/** What is picked in the overflow menu's view: a rubric or a theme, favourites, history. */
interface PopupListener : RubricThemeListener {
    fun onFavoriteClicked()

    fun onHistoryClicked()
}

typealias RubricClickListener = PopupListener

/** The rubrics grid's columns. */
enum class MenuType { TREE_COLUMN, TWO_COLUMN, FOUR_COLUMN }

/**
 * The overflow menu's drop-down ([PopupViewHolder]): favourites and history, then the rubrics and the themes of the
 * last menu set.
 */
class OverflowMenuPopup(
    context: Context,
    private val anchor: View,
    callbacks: PopupListener
) {
    private val holder = PopupViewHolder(
        LayoutInflater.from(context).inflate(R.layout.view_menu_popup, null),
        if (isTablet(context)) MenuType.FOUR_COLUMN else MenuType.TWO_COLUMN, callbacks
    )
    private val popup = PopupWindow(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        .apply { isOutsideTouchable = true }

    fun setData(menuCache: MenuCache) = holder.bindMenu(menuCache)

    fun show() {
        if (!popup.isShowing && anchor.isAttachedToWindow) popup.showAsDropDown(anchor, 0, 0, Gravity.START)
    }

    fun hide() {
        if (popup.isShowing) popup.dismiss()
    }
}
