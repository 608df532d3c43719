package ru.fenroria.news

import ru.fenroria.news.lib.core.CoreApp

open class NuevoApp : CoreApp() {

    /**
     * The app serves region 72, as its application id says.
     */
    override fun getDefaultTestRegion(): Int = 72

    fun setAnimationEnabled(enabled: Boolean) {
        animationsEnabled = enabled
    }
}
