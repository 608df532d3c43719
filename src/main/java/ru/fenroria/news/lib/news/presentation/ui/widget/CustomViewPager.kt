package ru.fenroria.news.lib.news.presentation.ui.widget

/** The article pager: a ViewPager that drops the pointer errors of the zoomable and scrolling pages it holds. */
typealias CustomViewPager = ru.fenroria.news.lib.core.ui.ViewPagerFixed
