package unnamed

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays the article's audio blocks, one at a time: starting another track stops the one playing. The audio rows
 * listen to show play or pause on the track that plays.
 */
class AudioController {

    interface Listener {
        /** [url] is the track concerned (null once everything is released); [isPlaying] its state. */
        fun onPlaybackChanged(url: String?, isPlaying: Boolean)
    }

    private var player: MediaPlayer? = null

    private var currentUrl: String? = null

    private var prepared = false

    private var playWhenPrepared = false

    private val listeners = LinkedHashSet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getCurrentUrl(): String? = currentUrl

    fun isPlaying(url: String): Boolean = url == currentUrl && player?.isPlaying == true

    /** Play or pause [url]. */
    fun toggle(url: String) {
        if (isPlaying(url)) pause() else play(url)
    }

    fun play(url: String) {
        playWhenPrepared = true
        val current = player
        if (current != null && url == currentUrl) {
            if (prepared) {
                current.start()
                notifyListeners(url, true)
            }
            return
        }
        release()
        currentUrl = url
        val newPlayer = MediaPlayer()
        player = newPlayer
        try {
            newPlayer.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            newPlayer.setDataSource(url)
            newPlayer.setOnPreparedListener {
                prepared = true
                if (playWhenPrepared) {
                    it.start()
                    notifyListeners(url, true)
                }
            }
            newPlayer.setOnCompletionListener { notifyListeners(url, false) }
            newPlayer.setOnErrorListener { _, _, _ ->
                release()
                true
            }
            newPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
        }
    }

    fun pause() {
        playWhenPrepared = false
        val current = player ?: return
        if (prepared && current.isPlaying) current.pause()
        notifyListeners(currentUrl, false)
    }

    /** The screen leaves: the track pauses and can go on later. */
    fun stop() {
        pause()
    }

    /** The screen is gone: the player is released. */
    fun cancel() {
        release()
        listeners.clear()
    }

    private fun release() {
        val url = currentUrl
        player?.release()
        player = null
        prepared = false
        currentUrl = null
        if (url != null) notifyListeners(url, false)
    }

    private fun notifyListeners(url: String?, isPlaying: Boolean) {
        listeners.toList().forEach { it.onPlaybackChanged(url, isPlaying) }
    }
}
