/*
 * Runs a full-screen photo gallery: on first attach it loads one photo bundle and sends the
 * photos, the start page and that page's info to the view. The current page lives in
 * currentPosition, and buildPageInfo reads it each time the page changes. The chrome's visibility
 * lives in systemUIVisible. toggleUi is the only method that flips it, and hideUi and
 * showUiIfHidden go through toggleUi, so the view and the flag stay in step. Back presses always
 * go to the view and are reported as handled.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState
import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.DigestPhotoFragmentView
import unnamed.NewsNavigationController
import unnamed.LinkResolver
import unnamed.NewsLinkNavigator
import unnamed.PhotoBundle
import unnamed.PhotoInfo
import unnamed.PhotoInteractor
import unnamed.Router

@InjectViewState
class DigestPhotoFragmentPresenter(private val getPhotoBundleInteractor: PhotoInteractor,
                                   router: Router,
                                   navigationController: NewsNavigationController,
                                   resolveNewsLinkInteractor: LinkResolver)
    : BasePresenter<DigestPhotoFragmentView>() {

    private var photoBundle: PhotoBundle? = null
    private var photoCount: Int = 0
    /**
     * Stays -1 until the bundle arrives; getOrNull turns that into a null photo, so every info
     * field falls back to "".
     */
    var currentPosition = -1
    private var systemUIVisible = true
    // Set when hideUi() hid the UI, so showUiIfHidden() only restores what it hid itself
    private var hiddenByToggle = false

    private val newsLinkNavigator = NewsLinkNavigator(resolveNewsLinkInteractor, router, navigationController)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Pushes the flag's current state to the view before any photos load, so the view starts
        // with the presenter's chrome state.
        if (!systemUIVisible) {
            viewState.hideSystemUI()
        }
        viewState.updateElementsVisibility(systemUIVisible)

        addToComposite(getPhotoBundleInteractor.execute().subscribe({
            photoBundle = it
            currentPosition = it.startIndex
            // A null photos list counts as 0 photos, but setPhotos still receives the bundle.
            photoCount = it.photos?.size ?: 0
            viewState.setPhotos(photoBundle!!)
            viewState.showPage(it.startIndex)

            viewState.updateInformation(buildPageInfo())
        }, {}))
    }

    private fun buildPageInfo(): PhotoInfo {
        // getOrNull makes an out-of-range index such as -1, or 5 in a 5-photo bundle, give empty
        // info instead of throwing.
        val photo = photoBundle?.photos?.getOrNull(currentPosition)
        val src = photo?.photo?.description ?: ""
        val preview = photo?.photo?.author ?: ""
        // The caption is sent only when it differs from the author; equal texts send "".
        return PhotoInfo(photo?.url ?: "", currentPosition,photoCount, if (src != preview) src else "", photo?.photo?.author ?: "", photo?.header ?: "")
    }

    fun selectPage(index: Int) {
        // The position has to be stored first, because buildPageInfo reads currentPosition and not
        // the argument.
        currentPosition = index
        viewState.updateInformation(buildPageInfo())
        viewState.showPage(index)
    }

    fun hideUi() {
        // Only a hide done here sets hiddenByToggle, so a hide the user made with toggleUi is not
        // undone by showUiIfHidden.
        if (systemUIVisible) {
            toggleUi()
            hiddenByToggle = true
        }
    }
    fun showUiIfHidden() {
        if (!systemUIVisible && hiddenByToggle) {
            toggleUi()
            hiddenByToggle = false
        }
    }

    fun toggleUi() {
        // toggleSystemUI receives no state, so the view only follows the flag if every change goes
        // through this method.
        systemUIVisible = !systemUIVisible
        viewState.toggleSystemUI()
        viewState.updateElementsVisibility(systemUIVisible)
    }

    fun handleBack() :Boolean {
        viewState.goBack()
        return true
    }
}
