package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The reading text size as a ratio of the normal one, changed one step at a time between a
 * smallest and a largest size; subscribers get each new ratio.
 */
class FontController {

    private var level = 0
    private val ratio = BehaviorSubject.createDefault(ratioOf(0))

    fun currentRatio(): Float = ratioOf(level)

    /** Only changes are sent; the current ratio is read with currentRatio. */
    fun subscribeRatio(onRatio: (Float) -> Unit): Disposable = ratio.skip(1).subscribe { onRatio(it) }

    fun increaseFontSize() = setLevel(level + 1)

    fun decreaseFontSize() = setLevel(level - 1)

    private fun setLevel(newLevel: Int) {
        val bounded = newLevel.coerceIn(MIN_LEVEL, MAX_LEVEL)
        if (bounded == level) return
        level = bounded
        ratio.onNext(ratioOf(level))
    }

    private fun ratioOf(level: Int): Float = 1f + level * STEP

    private companion object {
        const val STEP = 0.1f
        const val MIN_LEVEL = -2
        const val MAX_LEVEL = 5
    }
}
