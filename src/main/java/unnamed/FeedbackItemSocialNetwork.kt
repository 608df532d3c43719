/*
 * Pairs a social network value with a link string, both reassignable.
 */
package unnamed

import ru.fenroria.news.lib.news.data.storage.entities.details.SocialNetworks

data class FeedbackItemSocialNetwork(var socialNetworkNames: SocialNetworks, var link: String)
