package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.fenroria.news.lib.news.R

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
    private val navigationController: AdsBannerLoader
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
            navigationController.openNewsList(router, AdsBannerLoader.ListParams(rubricItem.title, rubric = rubricItem.path))
        } else {
            onLink(rubricItem.url, rubricItem.title)
        }
    }

    fun openRubricById(id: Long, title: String) {
        show(false)
        navigationController.openNewsList(router, AdsBannerLoader.ListParams(title, rubric = id.toString()))
    }

    /** A theme's news list; the theme is named by the last part of its link (".../theme/roads/" is "roads"). */
    fun openTheme(themeItem: ThemeItem) {
        show(false)
        val theme = themeItem.link.trimEnd('/').substringAfterLast('/')
        navigationController.openNewsList(router, AdsBannerLoader.ListParams(themeItem.title, id = theme))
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
        fun create(context: Context, toolbar: Toolbar, callbacks: OverflowMenuCallbacks): OverflowMenuPopup =
            OverflowMenuPopup(context, toolbar, callbacks)
    }
}

/** What is picked in the overflow menu's view. */
interface OverflowMenuCallbacks {
    fun onRubricClicked(rubricItem: RubricItem)

    fun onThemeClicked(themeItem: ThemeItem)

    fun onFavoriteClicked()

    fun onHistoryClicked()
}

typealias RubricClickListener = OverflowMenuCallbacks

/**
 * The overflow menu's drop-down: favourites and history, then the rubrics and the themes of the last menu set.
 */
class OverflowMenuPopup(
    private val context: Context,
    private val anchor: View,
    private val callbacks: OverflowMenuCallbacks
) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val popup = PopupWindow(
        ScrollView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            addView(list)
        },
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
    ).apply { isOutsideTouchable = true }
    private var menu = MenuCache()

    init {
        fill()
    }

    fun setData(menuCache: MenuCache) {
        menu = menuCache
        fill()
    }

    fun show() {
        if (!popup.isShowing && anchor.isAttachedToWindow) popup.showAsDropDown(anchor, 0, 0, Gravity.START)
    }

    fun hide() {
        if (popup.isShowing) popup.dismiss()
    }

    private fun fill() {
        list.removeAllViews()
        addRow(context.getString(R.string.favorite)) { callbacks.onFavoriteClicked() }
        addRow(context.getString(R.string.history)) { callbacks.onHistoryClicked() }
        if (menu.rubrics.isNotEmpty()) addHeader(context.getString(R.string.rubrics))
        menu.rubrics.forEach { rubric -> addRow(rubric.title) { callbacks.onRubricClicked(rubric) } }
        val themes = menu.themes.filterIsInstance<ThemeItem>()
        if (themes.isNotEmpty()) addHeader(context.getString(R.string.themes))
        themes.forEach { theme -> addRow(theme.title) { callbacks.onThemeClicked(theme) } }
    }

    private fun addHeader(text: String) {
        list.addView(row(text).apply { setTypeface(typeface, Typeface.BOLD) })
    }

    private fun addRow(text: String, onClick: () -> Unit) {
        list.addView(row(text).apply {
            setOnClickListener {
                hide()
                onClick()
            }
        })
    }

    private fun row(text: String): TextView = TextView(context).apply {
        this.text = text
        setTextColor(ContextCompat.getColor(context, R.color.text_color))
        val padding = context.resources.getDimensionPixelSize(R.dimen.standard_margin)
        setPadding(padding, padding / 2, padding, padding / 2)
    }
}
