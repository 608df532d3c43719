package ru.fenroria.news

/**
 * The app as the tests run it (robolectric.properties). Robolectric ends each test's app with onTerminate; its server
 * calls, sockets and snackbar queue end with it, so that an earlier test's app no longer reaches into the next test.
 */
class TestNuevoApp : NuevoApp() {

    override fun onTerminate() {
        appComponent().okHttpClient.dispatcher().run {
            executorService().shutdown()
            cancelAll()
        }
        // Material keeps one snackbar queue per process: a snackbar still on its way in or out when the app ends
        // would hold back every later test's snackbar.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        super.onTerminate()
    }
}
