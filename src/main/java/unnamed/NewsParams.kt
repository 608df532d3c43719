package unnamed

import android.content.res.Resources
import android.os.Build
import java.util.Locale

// What the callers of the news provider pass for its requests.

/** The live posts of an article newer than lastTime. */
class NewPostsParams(val recordId: Long, val lastTime: Long, val regionId: Int)

/** The polls of an article. */
class PollParams(val recordId: Long, val pollId: String = "")

/**
 * A mistake report: what the reader marked in the article (the text with what stands before and after it), the
 * mistake's type and the reader's description, and where; and the account and device it is sent from.
 */
class ActionParams(
    val mistakeType: SuggestionType,
    val text: String,
    val prev: String,
    val next: String,
    val description: String,
    val link: String,
    val title: String,
    val recordId: Long,
    val regionId: Int,
    val account: Account = Account(""),
    val appVersion: String = "",
    val platform: String = "android",
    val osVersion: String = Build.VERSION.RELEASE ?: "",
    val deviceModel: String = Build.MODEL ?: "",
    val locale: String = Locale.getDefault().toString(),
    val region: Int = regionId,
    val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
    val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
) {
    class Account(val userId: String)
}
