package unnamed

/** The name the stories container uses for what its pages command (SlideCommand). */
typealias HasInjector = ru.fenroria.news.lib.news.presentation.ui.fragment.SlideCommand
