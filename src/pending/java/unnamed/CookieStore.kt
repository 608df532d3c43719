/*
 * Contract for saving and loading cookies per Url, with a shared instance that stores nothing and
 * always loads an empty list.
 */
package unnamed

interface CookieStore {

    fun store(url: Url, cookies: List<Cookie>)

    fun load(url: Url): List<Cookie>

    companion object {
        // Exposes the instance to Java as a static field.
        @JvmField
        val noOpStore: CookieStore = NoOpCookieStore()

        private class NoOpCookieStore: CookieStore {

            override fun store(url: Url, cookies: List<Cookie>) {
                // no-op
            }

            override fun load(url: Url): List<Cookie> {
                return emptyList()
            }
        }
    }
}
