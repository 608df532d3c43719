package ru.fenroria.news

import ru.fenroria.news.lib.core.CoreApp

class NuevoApp : CoreApp() {

    fun setAnimationEnabled(enabled: Boolean) {
        animationsEnabled = enabled
    }
}
