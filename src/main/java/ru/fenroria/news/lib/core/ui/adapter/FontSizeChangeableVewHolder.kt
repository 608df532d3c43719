/*
 * ViewHolder base whose text scales with the ratio published by a shared FontController.
 * startListeningFontChanges subscribes and stores the Disposable. unsubscribe disposes it, and
 * AbstractDelegatesAdapter calls unsubscribe when the holder is recycled.
 */
package ru.fenroria.news.lib.core.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import unnamed.FontController
import unnamed.Subscription

abstract class FontSizeChangeableVewHolder constructor(itemView: View,
                                                       private val fontController: FontController) : RecyclerView
.ViewHolder(itemView), Subscription {
  var disposable: Disposable? = null


  protected abstract fun changeFontSize(ratio: Float)


  protected fun decrementFontSize() {
    fontController
            .decreaseFontSize()
  }


  protected fun incrementFontSize() {
    fontController
            .increaseFontSize()
  }


  // Applies the current ratio right away, so the view is sized correctly before any new emission,
  // then requests a layout pass.
  protected fun startListeningFontChanges() {
    disposable = fontController
            .subscribeRatio { ratio -> changeFontSize(ratio) }

    changeFontSize(fontController
            .currentRatio())

    itemView
            .requestLayout()
  }


  // The safe call makes this do nothing if the holder never subscribed.
  override fun unsubscribe() {
    disposable?.dispose()
  }
}
