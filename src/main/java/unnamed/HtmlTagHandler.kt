package unnamed

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * Handles the tags Html leaves to the app: inside `<nobr>` the spaces become non-breaking, so the
 * words stay on one line.
 */
class HtmlTagHandler : Html.TagHandler {

    private class NobrStart

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals("nobr", ignoreCase = true)) return

        if (opening) {
            output.setSpan(NobrStart(), output.length, output.length, Spanned.SPAN_MARK_MARK)
            return
        }

        // The innermost open tag is the last mark set.
        val start = output.getSpans(0, output.length, NobrStart::class.java).lastOrNull() ?: return
        val from = output.getSpanStart(start)
        output.removeSpan(start)
        for (i in from until output.length) {
            if (output[i] == ' ') output.replace(i, i + 1, "\u00a0")
        }
    }
}
