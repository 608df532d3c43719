package ru.fenroria.news.lib.news.presentation.ui.activity

import unnamed.FragmentInjector

/** The stories pager reads the stories the digest opened, so it shares the digest's stories interactor. */
fun FragmentInjector.inject(fragment: StoriesContainerFragment) {
    fragment.getStoriesInteractor = component.digestGraph.getStoriesInteractor
}
