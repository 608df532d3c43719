/*
 * Declares playback controls for a media player: stop, play, mute and seek by progress, plus a
 * read-only position. Registered listeners hear about progress, mute and playing changes.
 */
package unnamed

interface PlayerControls {

    val position: Int

    fun stop()

    fun setPlaying(silent: Boolean)

    fun setMuted(muted: Boolean)

    fun setProgress(progress: Int)

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onProgressChanged(progress: Int)

        fun onMutedChanged(silent: Boolean)

        fun onPlayingChanged(playing: Boolean)
    }
}
