package ru.fenroria.news

import unnamed.AppComponent

/**
 * The app as the tests run it (robolectric.properties). Robolectric ends each test's app with onTerminate; its server
 * calls and sockets end with it, so that an earlier test's app no longer reconnects to the next test's servers.
 */
class TestNuevoApp : NuevoApp() {

    override fun onTerminate() {
        (component() as AppComponent).okHttpClient.dispatcher().run {
            executorService().shutdown()
            cancelAll()
        }
        super.onTerminate()
    }
}
