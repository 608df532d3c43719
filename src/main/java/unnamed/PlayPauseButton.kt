/*
 * Pairs the play and pause button states with their drawable resources.
 */
package unnamed

import androidx.annotation.DrawableRes
import ru.fenroria.news.lib.news.R

internal enum class PlayPauseButton(@DrawableRes val buttonRes: Int) {
    PLAY(R.drawable.ic_play),
    PAUSE(R.drawable.ic_pause)
}
