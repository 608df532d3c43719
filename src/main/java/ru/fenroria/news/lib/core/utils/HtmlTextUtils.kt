package ru.fenroria.news.lib.core.utils

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.URLSpan
import android.widget.TextView

import unnamed.HtmlTagHandler
import unnamed.LinkClickListener

/**
 * Method replacing newlines at the end of the `Spanned`
 *
 * @param source `Spanned` with newlines at the end that should be removed
 * @return Trimmed `Spanned`
 */
private fun trimTrailingNewlines(source: Spanned): Spanned {
    var result = source

    try {
        when {
            // Only one branch runs, so "a\n\n\n" becomes "a\n" and "a\n" becomes "a". For input
            // shorter than two characters, the first subSequence throws and the catch returns the
            // input unchanged.
            result.subSequence(result.length - 2, result.length).toString() == "\n\n" ->
                result = SpannableStringBuilder(
                    result.subSequence(
                        0,
                        result.length - 2
                    )
                )
            result.subSequence(result.length - 1, result.length)
                .toString() == "\n" -> result =
                SpannableStringBuilder(
                    result.subSequence(
                        0,
                        result.length - 1
                    )
                )
        }
    } catch (ignored: Exception) {
    }

    return result
}

/**
 * Method setting HTML content that should be trimmed
 *
 * @param text    `TextView` where html span should be set
 * @param html    Html content
 * @param clickListener Listener that notifies click events on the link
 * @param trimInTheEnd  Trim trailing newlines or not
 */
fun setHtmlText(
    text: TextView,
    html: String,
    clickListener: LinkClickListener?,
    trimInTheEnd: Boolean = false
) {
    val preprocessedHtml = preprocessHtml(html)
    // The overload that takes a mode flag exists from API 24 (N); older devices use the overload
    // without it. Both calls pass no image getter and a fresh HtmlTagHandler.
    val spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            preprocessedHtml,
            Html.FROM_HTML_MODE_LEGACY,
            null,
            HtmlTagHandler()
        ) else Html.fromHtml(preprocessedHtml, null, HtmlTagHandler())
    val spannedValue = if (trimInTheEnd) trimTrailingNewlines(spanned) else spanned
    // Spanned has no setSpan, so spans are swapped on a SpannableStringBuilder copy.
    val spannableStringBuilder = SpannableStringBuilder(spannedValue)
    // getSpans returns an array snapshot, so adding and removing spans inside the loop does not
    // change what is iterated.
    for (urlSpan in spannableStringBuilder.getSpans(
        0,
        spannedValue.length,
        URLSpan::class.java
    )) {
        if (clickListener != null) {
            replaceUrlSpan(spannableStringBuilder, urlSpan, clickListener)
        } else {
            spannableStringBuilder.removeSpan(urlSpan)
        }
    }
    // Kotlin's trim returns a subSequence of the builder, so spans are kept while whitespace at
    // both ends is cut, including newlines left when trimInTheEnd is false.
    text.setText(spannableStringBuilder.trim(), TextView.BufferType.SPANNABLE)
}

fun replaceUrlSpan(
    strBuilder: SpannableStringBuilder,
    span: URLSpan,
    clickListener: LinkClickListener?
) {
    // The new CustomURLSpan gets the old span's range and flags, so the link covers the same text
    // and reacts to edits as parsed. The old span is removed only after the new one is set.
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val url = span.url
    strBuilder.setSpan(CustomURLSpan(url, clickListener), start, end, flags)
    strBuilder.removeSpan(span)
}

/**
 * Method replacing spaces inside `<nobr class="_"></nobr>` tags with non-breaking spaces.
 *
 * @param source Text that should be converted
 */
fun convertNobrText(source: String): String {
    // Only the nobr path turns spaces into non-breaking ones; both paths decode &amp; and add two
    // breaks after </strong>.
    return if (source.contains("<nobr class=\"_\">")) {
        try {
            val message = source.replace("&amp;", "&")
                .replace("<nobr class=\"_\">", "\uE000")
                .replace("</nobr>", "\uE001")
                .replace("</strong>", "</strong><br><br>")
            var result = ""
            // bool is 1 between an opening and a closing marker. A closing marker with no opening
            // one just sets it to 0.
            var bool = 0
            for (i in 0 until message.length) {
                val read = message[i]
                when {
                    read == '\uE000' -> bool = 1
                    bool == 1 && read == ' ' -> result += "\u00a0"
                    read == '\uE001' -> bool = 0
                    else -> result += message[i]
                }
            }
            result
        } catch (e: Exception) {
            // The fallback does the same replacements as the non-nobr path, so spaces stay
            // ordinary.
            source.replace("&nbsp;", "\u00a0")
                .replace("&amp;", "&")
                .replace("</strong>", "</strong><br><br>")
        }
    } else {
        source.replace("&nbsp;", "\u00a0")
            .replace("&amp;", "&")
            .replace("</strong>", "</strong><br><br>")
    }
}

fun preprocessHtml(html: String): String =
        html.replace("&nbsp;", "\u00A0")
                .replace("<ul>", "")
                .replace("</ul>", "")
                .replace("<li>", "<p>\u2022  ")
                .replace("</li>", "</p>")


/**
 * Converts HTML text to plain text.
 *
 * @param source HTML text.
 * @return Plain text.
 */
fun htmlToPlainText(source: String): String {
    return if (source.contains("<nobr class=\"_\">")) {
        try {
            // Unlike convertNobrText, this path also decodes &nbsp; before the scan.
            val message = source.replace("&nbsp;", "\u00a0")
                .replace("&amp;", "&")
                .replace("<nobr class=\"_\">", "\uE000")
                .replace("</nobr>", "\uE001")
            var result = ""
            var bool = 0
            // Every <br> form becomes a newline before the second regex strips all other tags. The
            // lazy .*? stops at the first '>', so "<b>x</b>" yields "x".
            var m = Regex("<br.*?(>|/>)").replace(message, "\n")
            m = Regex("<.*?(>|/>)").replace(m, "")
            for (i in 0 until m.length) {
                val read = m.toString()[i]
                when {
                    read == '\uE000' -> bool = 1
                    bool == 1 && read == ' ' -> result += "\u00a0"
                    read == '\uE001' -> bool = 0
                    else -> result += m.toString()[i]
                }
            }
            result
        } catch (e: Exception) {
            var message = Regex("<br.*?(>|/>)").replace(source, "\n")
            message = Regex("<.*?(>|/>)").replace(message, "")
                .replace("&nbsp;", "\u00a0")
                .replace("&amp;", "&")
            message
        }
    } else {
        // Entities are decoded after tags are stripped, so "a<br/>b&amp;c" becomes "a\nb&c".
        source.let { msg -> Regex("<br.*?(>|/>)").replace(msg, "\n") }
            .let { msg -> Regex("<.*?(>|/>)").replace(msg, "") }
            .replace("&nbsp;", "\u00a0")
            .replace("&amp;", "&")
    }
}

/**
 * Turning strikethrough on adds a zero-length inclusive-exclusive span at the end, so text typed
 * there is struck through. Turning it off replaces the open span found by findExclusiveSpan with
 * an exclusive one over the text it grew to cover. If that span covered nothing, it is dropped.
 */
private fun applyStrikethrough(strikeThrough: Boolean, text: Editable) {
    val selectionEnd = text.length
    if (strikeThrough) {
        text.setSpan(StrikethroughSpan(), selectionEnd, selectionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
        val spanToRemove = findExclusiveSpan(text, StrikethroughSpan::class.java)
        val spanToRemoveStart = text.getSpanStart(spanToRemove)
        text.removeSpan(spanToRemove)
        if (spanToRemoveStart != selectionEnd) {
            text.setSpan(StrikethroughSpan(), spanToRemoveStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

private fun findExclusiveSpan(text: Editable, kind: Class<StrikethroughSpan>): Any? {
    val spans = text.getSpans(0, text.length, kind)
    if (spans.isNotEmpty()) {
        // Walks the getSpans array from its end and returns the first span whose flags equal
        // SPAN_INCLUSIVE_EXCLUSIVE exactly. Spans carrying extra flag bits therefore never match.
        for (i in spans.indices.reversed()) {
            val span = spans[i]
            if (text.getSpanFlags(span) == Spanned.SPAN_INCLUSIVE_EXCLUSIVE) {
                return span
            }
        }
    }
    return null
}

/**
 * Each call forwards unchanged, including the default trimInTheEnd of false.
 */
object HtmlTextUtils {
    fun setHtmlText(text: TextView, html: String, clickListener: LinkClickListener?, trimInTheEnd: Boolean = false) =
        ru.fenroria.news.lib.core.utils.setHtmlText(text, html, clickListener, trimInTheEnd)

    fun htmlToPlainText(source: String) = ru.fenroria.news.lib.core.utils.htmlToPlainText(source)
}
