/*
 * Supplies an image size taken from a view. awaitSize returns at once when both dimensions are
 * already known; otherwise it suspends until a pre-draw pass yields them. Implementors provide the
 * view and say whether padding counts, in which case the padding is subtracted from each
 * dimension.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeResolver<T : View> : SizeCallback {

    val view: T

    fun isPaddingIncluded(): Boolean

    private fun resolveDimension(
        layoutDimen: Int,
        targetDimen: Int,
        paddingSize: Int
    ): Dimension? =
        // wrap_content leaves the dimension undefined.
        if (layoutDimen == ViewGroup.LayoutParams.WRAP_CONTENT) {
            Dimension.Undefined
        } else {
            // Layout params are used when they hold a positive size, otherwise the laid-out size
            // is used. MATCH_PARENT is -1, so a 1080 px wide view with 32 px of padding resolves
            // to 1048, while null means the view has not been measured yet.
            val viewSize = layoutDimen - paddingSize
            val currentSize = targetDimen - paddingSize
            when {
                viewSize > 0 -> PixelDimension.create(viewSize)
                currentSize > 0 -> PixelDimension.create(currentSize)
                else -> null
            }
        }

    private fun resolveWidthSpec(): Dimension? {
        val params = view.layoutParams
        val paddingSize = if (isPaddingIncluded()) {
            view.paddingLeft + view.paddingRight
        } else 0
        // Missing layout params are treated as MATCH_PARENT, which, being negative, always falls
        // back to the current width.
        return resolveDimension(
            params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            view.width,
            paddingSize
        )
    }


    private fun resolveHeightSpec(): Dimension? {
        val params = view.layoutParams
        val paddingSize = if (isPaddingIncluded()) {
            view.paddingTop + view.paddingBottom
        } else 0
        return resolveDimension(
            params?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            view.height,
            paddingSize
        )
    }


    private fun resolveSize(): ImageSize? {
        val widthSpec = resolveWidthSpec() ?: return null
        val heightSpec = resolveHeightSpec() ?: return null
        return ImageSize(widthSpec, heightSpec)
    }

    private fun removeListener(
        observer: ViewTreeObserver,
        preDrawListener: ViewTreeObserver.OnPreDrawListener
    ) {
        // The captured observer can stop being alive, in which case the listener is removed from
        // the view's current observer instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    override suspend fun awaitSize(): ImageSize {
        val size = resolveSize()
        if (size != null) return size

        return suspendCancellableCoroutine { cont ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {

                private var resumed = false

                override fun onPreDraw(): Boolean {
                    val computedSize = resolveSize()
                    if (computedSize != null) {
                        removeListener(
                            viewTreeObserver,
                            this
                        )
                        // The flag keeps the continuation from being resumed more than once if
                        // onPreDraw is called again.
                        if (!resumed) {
                            resumed = true
                            cont.resume(computedSize)
                        }
                    }
                    // Returning true lets every draw go ahead, whether or not a size was found.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            cont.invokeOnCancellation {
                removeListener(
                    viewTreeObserver,
                    preDrawListener
                )
            }
        }
    }
}
