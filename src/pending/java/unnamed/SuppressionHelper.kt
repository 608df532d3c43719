/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection once, when the nested object
 * is first used, and calls addSuppressed through it if found, doing nothing when it is absent.
 * createPlatformLogger returns a PlatformLogger; both methods are open for subclasses.
 */
package unnamed

import java.lang.reflect.Method

internal open class SuppressionHelper {
    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            addSuppressedMethod =
                throwableMethods
                    .firstOrNull { it.getName() == "addSuppressed" && it.getParameterTypes().singleOrNull() == Throwable::class.java }
            getSuppressedMethod =
                throwableMethods
                    .firstOrNull { it.getName() == "getSuppressed" }
        }
    }

    open fun createPlatformLogger(): Logger = PlatformLogger()
}
