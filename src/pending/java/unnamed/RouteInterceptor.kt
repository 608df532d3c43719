/*
 * Contract for inspecting a response and optionally producing a RouteResult, with a no-op instance
 * that always returns null and a fallback default.
 */
package unnamed

import java.io.IOException

interface RouteInterceptor {

    @Throws(IOException::class)
    fun intercept(route: Route?, response: Response): RouteResult?

    companion object {

        @JvmField
        val NO_OP: RouteInterceptor = object : RouteInterceptor {
            override fun intercept(route: Route?, response: Response): RouteResult? {
                return null
            }
        }


        @JvmField
        val DEFAULT: RouteInterceptor = FallbackInterceptor()
    }
}
