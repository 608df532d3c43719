package ru.fenroria.news.lib.profile.data.provider.response

import java.lang.reflect.Type
import unnamed.JsonDeserializationContext
import unnamed.JsonDeserializer
import unnamed.JsonElement

class LegalInfoAdapter : JsonDeserializer<String> {
    // Joins the left and right columns of the legal info with a line break
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        // A missing data object or column becomes an empty string, so the result is never null.
        val title = json.getAsJsonObject()?.getAsJsonObject("data")?.getAsJsonPrimitive("leftColumn")?.getAsString() ?: ""
        val text = json.getAsJsonObject()?.getAsJsonObject("data")?.getAsJsonPrimitive("rightColumn")?.getAsString() ?: ""
        // With both columns missing, the result is just "<br>".
        return StringBuilder(title).append("<br>").append(text).toString()
    }
}
