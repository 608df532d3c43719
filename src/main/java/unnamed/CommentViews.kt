package unnamed

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.fenroria.news.lib.comments.R

/**
 * A comment author's avatar: the picture at [url], round; without one, the placeholder the server names ("male",
 * "female") or the unknown user's avatar.
 */
fun setAvatar(url: String, placeholder: String, imageView: ImageView) {
    val fallback = when (placeholder.lowercase()) {
        "male", "m" -> R.drawable.avatar_male
        "female", "f" -> R.drawable.avatar_female
        else -> R.drawable.avatar_unknown
    }
    if (url.isEmpty()) {
        Glide.with(imageView).clear(imageView)
        imageView.setImageResource(fallback)
        return
    }
    Glide.with(imageView)
        .load(url)
        .apply(RequestOptions.circleCropTransform().placeholder(fallback).error(fallback))
        .into(imageView)
}

/** The author's nick in bold (editors, the article's author) or in the regular face. */
fun isBold(isBold: Boolean, textView: TextView) {
    textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), if (isBold) Typeface.BOLD else Typeface.NORMAL)
}
