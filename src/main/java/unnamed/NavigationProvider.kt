/*
 * Anything that can supply the Router used for navigation.
 */
package unnamed

interface NavigationProvider {
    fun provideRouter(): Router
}
