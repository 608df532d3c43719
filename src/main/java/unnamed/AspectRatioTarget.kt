/*
 * Contract for receiving an aspect ratio as a single float.
 */
package unnamed

interface AspectRatioTarget {
    fun setAspectRatio(aspectRatio: Float)
}
