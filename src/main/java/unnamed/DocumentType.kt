package unnamed

import androidx.annotation.DrawableRes
import ru.fenroria.news.lib.news.R

/** A document's kind by its file type, with the icon shown beside its link. */
enum class DocumentType(@DrawableRes val iconRes: Int, private vararg val types: String) {
    PDF(R.drawable.ic_document_pdf, "pdf"),
    TEXT(R.drawable.ic_document_text, "doc", "docx", "odt", "rtf", "txt"),
    TABLE(R.drawable.ic_document_table, "xls", "xlsx", "ods", "csv"),
    OTHER(R.drawable.ic_document_file);

    companion object {
        fun fromType(type: String): DocumentType {
            val key = type.trim().trimStart('.').lowercase()
            return entries.firstOrNull { key in it.types } ?: OTHER
        }
    }
}
