package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.details.SocialNetworks

/**
 * A block asking readers to write to the editors: its contacts and the social networks with a link.
 */
class FeedbackItem(
        val id: Long,
        val title: String,
        val text: String,
        val phone: String,
        val email: String,
        val socialNetworks: List<FeedbackItemSocialNetwork>
) : Detail {
    companion object {
        /** Only the networks with a non-empty link, in the order of [SocialNetworks]. */
        fun networks(links: Map<SocialNetworks, String?>): List<FeedbackItemSocialNetwork> =
                SocialNetworks.entries.mapNotNull { network ->
                    links[network]?.takeIf { it.isNotEmpty() }?.let { FeedbackItemSocialNetwork(network, it) }
                }
    }
}
