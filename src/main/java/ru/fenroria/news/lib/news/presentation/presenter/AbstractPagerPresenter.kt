/*
 * Base presenter for paging through news by id. A PageLoader starts from the given id list,
 * fetches more ids through loadList, and pushes the page list to viewState. The presenter
 * remembers the visible position, so restoreView can redraw the pages and move back to it. Back
 * calls router.back, and onBackToMenu calls router.close instead.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import io.reactivex.Single
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.NewsPagerView
import unnamed.ItemFilter
import unnamed.PageLoader
import unnamed.PagerHandler
import unnamed.Router

abstract class AbstractPagerPresenter<T : NewsPagerView> constructor(currentPosition: Int,
                                                                     private val router: Router,
                                                                     newsIdList: List<Long>,
                                                                     loadList: (Int, Int) -> Single<List<Long>>)
    : BasePresenter<T>(), PagerHandler {
    /**
     * Set by onPageChanged and read by restoreView.
     */
    private var currentPositionValue: Int = currentPosition
    private val pageLoader: PageLoader<Long>

    init {
        pageLoader = PageLoader(
                newsIdList.toMutableList(),
                loadList,
                object : PageLoader.Callback<Long> {
                    override fun showData(data: List<Long>) {
                        viewState.showData(data)
                    }
                },
                NewsIdFilter(newsIdList))
    }

    override fun onBackPressed(): Boolean {
        router.back()
        return true
    }

    override fun restoreView() {
        viewState.showData(pageLoader.getPages())
        viewState.showPosition(currentPositionValue)
    }

    override fun onBackToMenu(): Boolean {
        router.close()
        return true
    }

    /**
     * The position is stored before the load, so restoreView returns to this page even while the
     * load is pending.
     */
    override fun onPageChanged(position: Int) {
        currentPositionValue = position
        pageLoader.loadPage(position)
    }

    override fun onDestroy() {
        pageLoader.clear()
        super.onDestroy()
    }

    /**
     * Seeded with the initial ids, so accept is true only for ids not yet seen. For example, with
     * [1, 2], accepting 2 returns false and accepting 3 returns true. Ids that were accepted are
     * added, so they are also rejected later.
     */
    class NewsIdFilter constructor(idList: List<Long>) : ItemFilter<Long> {
        private val links: HashSet<Long> = HashSet()

        init {
            links.addAll(idList)
        }

        override fun accept(item: Long): Boolean = links.add(item)

        override fun clear() {
            links.clear()
        }
    }
}
