package unnamed

import android.widget.TextView
import ru.fenroria.news.lib.profile.R

/**
 * How a user shows in a list or header: the avatar drawn when the user has none, the mark of a trusted user.
 */
object UserProfileUtils {

    fun defaultAvatar(sex: Sex): Int = when (sex) {
        Sex.MALE -> R.drawable.avatar_male
        Sex.FEMALE -> R.drawable.avatar_female
        Sex.UNKNOWN -> R.drawable.avatar_unknown
    }

    /**
     * A trusted user's name ends with the trusted mark; others show none.
     */
    fun setTrustedMark(trusted: Boolean, name: TextView) {
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (trusted) R.drawable.ic_trusted else 0, 0)
    }
}
