package ru.fenroria.news.lib.news.data.response

/**
 * The auto.ru block; protocol-relative links in the images and url get "https:" when parsed.
 */
data class AutoDataResponse(
    val `data`: List<AutoResponseObject> = emptyList()
)

data class AutoResponseObject(
    val images: AutoImagesResponseObject = AutoImagesResponseObject(),
    val mark: String = "",
    val mileage: Int = 0,
    val model: String = "",
    val price: Int = 0,
    val transmission: String = "",
    val url: String = "",
    val year: Int = 0
)

data class AutoImagesResponseObject(
    val image320x240: String = "",
    val image92x69: String = ""
)
