package ru.fenroria.news.lib.news.data.response

/**
 * The editors' contacts; a block without id makes the mapper throw.
 */
data class FeedbackBlockResponseObject(
    val id: Long? = null,
    val title: String? = null,
    val text: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val instagram: String? = null,
    val telegram: String? = null,
    val viber: String? = null,
    val vk: String? = null,
    val whatsApp: String? = null,
    val youtube: String? = null
) : BlockElementResponseObject()
