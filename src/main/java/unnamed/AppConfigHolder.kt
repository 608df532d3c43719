/*
 * Reports whether the build is a debug one and its default test region.
 */
package unnamed

interface AppConfigHolder {
    fun isDebug(): Boolean

    fun getDefaultTestRegion(): Int
}
