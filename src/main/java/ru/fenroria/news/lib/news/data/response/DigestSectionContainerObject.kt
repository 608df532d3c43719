package ru.fenroria.news.lib.news.data.response

/**
 * One digest section. The items of sectionList and sectionData are of the class that type names
 * (ClippedDetailsDataResponseObject for the news sections, PhotosResponseObject,
 * VideosResponseObject, OpinionSectionDataObject, CurrencyObject, TrafficSectionDataObject,
 * WeatherSectionDataObject); the mappers cast them, so Gson needs an adapter that builds them.
 */
data class DigestSectionContainerObject(
    val type: String? = null,
    val sectionList: List<Any>? = null,
    val sectionData: Any? = null
)
