package ru.fenroria.news.lib.news.presentation.ui.fragment

import unnamed.FragmentInjector

/** A story's page reads the stories the digest opened, so it shares the digest's stories interactor. */
fun FragmentInjector.inject(fragment: StoriesFragment) {
    fragment.getStoriesInteractor = component.digestGraph.getStoriesInteractor
}
