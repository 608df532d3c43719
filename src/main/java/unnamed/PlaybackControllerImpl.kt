/*
 * Keeps a playback position and a mute flag in memory and pushes changes to registered listeners.
 * The listeners sit in a HashSet, so each one is stored and notified once.
 */
package unnamed

class PlaybackControllerImpl : PlayerControls {


    override val position
        get() = positionInternal

    private var positionInternal: Int = 0
    private val listeners = HashSet<PlayerControls.Listener>()
    private var isMuted: Boolean = true

    private fun notifyPositionChanged() {
        listeners.forEach { it.onProgressChanged(positionInternal) }
    }

    override fun setProgress(newPosition: Int) {
        positionInternal = newPosition
        notifyPositionChanged()
    }

    override fun addListener(listener: PlayerControls.Listener) {
        listeners.add(listener)
        listener.onPlayingChanged(isMuted)
    }

    override fun setMuted(newMuted: Boolean) {
        // Setting the current value again returns early, so listeners hear only real changes.
        if (newMuted == isMuted) {
            return
        }

        isMuted = newMuted
        //notify
        listeners.forEach { it.onPlayingChanged(newMuted) }
    }

    override fun setPlaying(playing: Boolean) {
        listeners.forEach { it.onMutedChanged(playing) }
    }

    override fun stop() {
        // Resets the position without calling notifyPositionChanged, so listeners keep the last
        // reported value until the next setProgress.
        positionInternal = 0
    }

    override fun removeListener(listener: PlayerControls.Listener) {
        listeners.remove(listener)
    }
}
