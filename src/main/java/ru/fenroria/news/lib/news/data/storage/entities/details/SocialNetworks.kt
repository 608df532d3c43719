package ru.fenroria.news.lib.news.data.storage.entities.details

/**
 * The social networks a feedback block may link to.
 */
enum class SocialNetworks { INSTAGRAM, TELEGRAM, VIBER, VK, WHATSAPP, YOUTUBE }
