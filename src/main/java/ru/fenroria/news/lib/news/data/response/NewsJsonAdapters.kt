package ru.fenroria.news.lib.news.data.response

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * The article blocks by the value of their "blockType" key (not "type": a document block has a type of its own).
 */
const val BLOCK_TYPE_KEY = "blockType"

val BLOCK_TYPES: Map<String, Class<out BlockElementResponseObject>> = mapOf(
    "text" to TextBlockResponseObject::class.java,
    "quote" to QuoteResponseObject::class.java,
    "inset" to InsetResponseObject::class.java,
    "reference" to ReferenceResponseObject::class.java,
    "disclaimer" to DisclaimerResponseObject::class.java,
    "opinionDisclaimer" to OpinionDisclaimerResponseObject::class.java,
    "photo" to PhotoBlockResponseObject::class.java,
    "gallery" to GalleryResponseObject::class.java,
    "doublePhoto" to DoublePhotoBlockResponseObject::class.java,
    "video" to VideoItemResponseObject::class.java,
    "iframe" to IFrameBlockResponseObject::class.java,
    "gif" to GifResponseObject::class.java,
    "audio" to AudioResponseObject::class.java,
    "instagram" to InstagramResponseObject::class.java,
    "logo" to LogoResponseObject::class.java,
    "test" to TestBlockResponseObject::class.java,
    "testResult" to TestResultBlockResponseObject::class.java,
    "poll" to PollBlockResponseObject::class.java,
    "imagesPoll" to ImagesPollBlockResponseObject::class.java,
    "yesNoTest" to YesNoTestBlockResponseObject::class.java,
    "feedback" to FeedbackBlockResponseObject::class.java,
    "customWidget" to CustomWidgetResponseObject::class.java,
    "document" to DocumentResponseObject::class.java
)

/**
 * The items of a digest section (its sectionList and sectionData) by the section's type.
 */
val SECTION_TYPES: Map<String, Class<*>> = mapOf(
    "topNews" to ClippedDetailsDataResponseObject::class.java,
    "trendingNews" to ClippedDetailsDataResponseObject::class.java,
    "linearNews" to ClippedDetailsDataResponseObject::class.java,
    "collectionNews" to ClippedDetailsDataResponseObject::class.java,
    "listNews" to ClippedDetailsDataResponseObject::class.java,
    "photosOfTheDay" to PhotosResponseObject::class.java,
    "videosOfTheDay" to VideosResponseObject::class.java,
    "opinions" to OpinionSectionDataObject::class.java,
    "currency" to CurrencyObject::class.java,
    "traffic" to TrafficSectionDataObject::class.java,
    "weather" to WeatherSectionDataObject::class.java
)

/**
 * An article block of the class its "blockType" names; a block of an unknown type is skipped (read as null).
 */
class BlockElementDeserializer : JsonDeserializer<BlockElementResponseObject?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BlockElementResponseObject? {
        val type = json.asJsonObject.get(BLOCK_TYPE_KEY)?.takeIf { it.isJsonPrimitive }?.asString
        return BLOCK_TYPES[type]?.let { context.deserialize(json, it) }
    }
}

/**
 * A digest section whose items are of the class its type names; a section of an unknown type keeps no items.
 */
class DigestSectionDeserializer : JsonDeserializer<DigestSectionContainerObject> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DigestSectionContainerObject {
        val section = json.takeIf { it.isJsonObject }?.asJsonObject ?: throw JsonParseException("Not a digest section: $json")
        val type = section.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val itemClass = SECTION_TYPES[type]
        fun item(element: JsonElement?): Any? =
            if (itemClass == null || element == null || element.isJsonNull) null else context.deserialize(element, itemClass)
        return DigestSectionContainerObject(
            type = type,
            sectionList = section.get("sectionList")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { item(it) },
            sectionData = item(section.get("sectionData"))
        )
    }
}

/**
 * Registers the news server's polymorphic objects (article blocks, digest sections) on a Gson builder.
 */
fun GsonBuilder.registerNewsAdapters(): GsonBuilder = this
    .registerTypeAdapter(BlockElementResponseObject::class.java, BlockElementDeserializer())
    .registerTypeAdapter(DigestSectionContainerObject::class.java, DigestSectionDeserializer())
