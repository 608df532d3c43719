/*
 * When the receiver is a ViewGroup, starts or stops the div animation of each direct child that is
 * itself a DivAnimatable.
 */
package unnamed

import android.view.ViewGroup

internal fun DivAnimatable.startAnimations() {
    if (this is ViewGroup) {
        for (i in 0..childCount) {
            (getChildAt(i) as? DivAnimatable)?.startDivAnimation()
        }
    }
}

internal fun DivAnimatable.stopAnimations() {
    if (this is ViewGroup) {
        for (i in 0..childCount) {
            (getChildAt(i) as? DivAnimatable)?.stopDivAnimation()
        }
    }
}
