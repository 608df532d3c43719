/*
 * Presents a photo gallery: it loads one gallery bundle, hands the photos and starting page to the
 * view, and keeps the per-photo information in step with whichever page is selected. uiVisible
 * tracks whether the system UI and overlay elements are shown. hiddenByTap records that a tap hid
 * them, so restoreUi undoes only a tap's hide. onFirstViewAttach applies the stored visibility
 * before the load starts. The loaded bundle is kept in lastBundle so later page changes can
 * rebuild the information without reloading.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.GalleryFragmentView
import unnamed.NewsNavigationController
import unnamed.GalleryBundle
import unnamed.GetGalleryListInteractor
import unnamed.LinkNavigator
import unnamed.LinkResolver
import unnamed.PhotoInfo
import unnamed.Router

@InjectViewState
class GalleryFragmentPresenter(
    private val getGalleryListInteractor: GetGalleryListInteractor,
    router: Router,
    navigationController: NewsNavigationController,
    resolveNewsLinkInteractor: LinkResolver
) : BasePresenter<GalleryFragmentView>() {

    private val linkNavigator = LinkNavigator(resolveNewsLinkInteractor, router, navigationController)
    private var uiVisible = true
    /**
     * Set only by toggleUiOnTap and cleared only by restoreUi, so a hide made by calling
     * toggleSystemUi directly is never undone by restoreUi.
     */
    private var hiddenByTap = false
    private var lastBundle: GalleryBundle? = null
    private var photoCount = 0
    /**
     * Stays -1 until the load callback or selectPage assigns it.
     */
    var currentPage = -1

    fun onBackPressed(): Boolean {
        // Always reports the press as handled and leaves the actual navigation to the view.
        viewState.goBack()
        return true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (!uiVisible) {
            viewState.hideSystemUI()
        }
        viewState.updateElementsVisibility(uiVisible)
        loadGallery()
    }

    fun toggleUiOnTap() {
        // A tap only hides; when the UI is already hidden it does nothing, and restoreUi brings it
        // back.
        if (uiVisible) {
            toggleSystemUi()
            hiddenByTap = true
        }
    }

    fun selectPage(page: Int) {
        currentPage = page
        viewState.showPage(page)
        // Before the load finishes lastBundle is null, so only the page is shown and no
        // information is built.
        lastBundle?.let {
            viewState.updateInformation(buildInformation(it))
        }
    }

    fun restoreUi() {
        if (!uiVisible && hiddenByTap) {
            toggleSystemUi()
            hiddenByTap = false
        }
    }

    fun toggleSystemUi() {
        uiVisible = !uiVisible
        viewState.toggleSystemUI()
        viewState.updateElementsVisibility(uiVisible)
    }


    private fun buildInformation(bundle: GalleryBundle): PhotoInfo {
        // Pages past the end of the list give empty strings. For example, with 3 photos, page 3
        // yields "" for both texts.
        val url = if (bundle.photos.size > currentPage) bundle.photos[currentPage].description
            ?: "" else ""
        val dcaption = if (bundle.photos.size > currentPage) bundle.photos[currentPage].author
            ?: "" else ""
        // The caption is blanked when it equals the author, so the same text is not shown twice.
        // Article photos carry no link.
        return PhotoInfo("", currentPage, photoCount, if (url == dcaption) "" else url, dcaption)
    }

    private fun loadGallery() {
        val disposable = getGalleryListInteractor.load()
            .subscribe({
                lastBundle = it
                // The fields are assigned before the view calls because buildInformation reads
                // currentPage and photoCount; with 5 photos starting at page 2 it builds info for
                // index 2 of 5.
                currentPage = it.page
                photoCount = it.photos.size
                viewState.setPhotos(it)
                viewState.showPage(it.page)
                viewState.updateInformation(buildInformation(it))
            }, {
                // load errors are ignored
            })
        addToComposite(disposable)
    }
}
