package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

/**
 * A task with size limitations. It checks size on main thread and reports whether
 * it is available on a worker thread.
 */
sealed class SizeCheckedTask {
  /**
   * Evaluates if image with specified [ImageSize] can be processed (e.g. meets size
   * limit requirements).
   */
  @MainThread abstract fun acceptsSize(size: ImageSize): Boolean

  /** Indicates if the task is available on a worker thread. */
  @WorkerThread abstract fun isAvailableOnWorker(): Boolean
}
