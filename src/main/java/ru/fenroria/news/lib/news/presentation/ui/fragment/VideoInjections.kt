package ru.fenroria.news.lib.news.presentation.ui.fragment

import unnamed.FragmentInjector
import unnamed.GetVideoBundleInteractor

/** The video shorts read what the digest saved for them, so they share the digest's saver and link resolver. */
fun FragmentInjector.inject(fragment: VideoFragment) {
    fragment.resolveLinkInteractor = component.digestGraph.linkResolver
    fragment.getVideoInteractor = GetVideoBundleInteractor(component.digestGraph.videoShortsBundleSaver)
}
