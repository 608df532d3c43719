/*
 * Loads view animations from resource ids, substituting R.anim.none when the id is 0 or when a
 * CoreApp application reports animations disabled. Only the enabled path of createAnimation goes
 * through createLayerAnimation, which puts the view on a hardware layer and returns it to no layer
 * after the animation ends.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.core.R

object AnimationFactory {
fun createLayerAnimation(
    nextAnim: Int,
    context: Context?,
    view: View?
): Animation {
  val anim: Animation = if (nextAnim != 0) {
    AnimationUtils.loadAnimation(
        context, nextAnim
    )
  } else {
    AnimationUtils.loadAnimation(
        context, R.anim.none
    )
  }

  // Hardware layer while the animation runs
  if (null != view) {
    view.setLayerType(
        View.LAYER_TYPE_HARDWARE,
        null
    )
  }
  anim.setAnimationListener(object : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
      // Posted to the main looper, so the layer is cleared in a later message after onAnimationEnd
      // returns.
      Handler(Looper.getMainLooper()).post { clearLayerType(view) }
    }

    override fun onAnimationRepeat(animation: Animation) {}
    private fun clearLayerType(
        view: View?
    ) {
      if (null != view) {
        view.setLayerType(
            View.LAYER_TYPE_NONE,
            null
        )
      }
    }
  })
  return anim
}

fun createAnimation(
    nextAnim: Int,
    context: Context?,
    view: View?
): Animation {
  val animation: Animation
  // A null context throws here, and an application that is not a CoreApp counts as animations
  // enabled.
  val app = context!!.applicationContext as? CoreApp
  val animationsEnabled = app?.areAnimationsEnabled() ?: true
  animation = if (animationsEnabled) {
    createLayerAnimation(nextAnim, context, view)
  } else {
    AnimationUtils.loadAnimation(
        context, R.anim.none
    )
  }
  return animation
}
}
