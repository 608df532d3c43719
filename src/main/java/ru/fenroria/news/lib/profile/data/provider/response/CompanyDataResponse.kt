/*
 * Response model for company data; the legal_info object is flattened into one string by
 * LegalInfoAdapter.
 */
package ru.fenroria.news.lib.profile.data.provider.response

import unnamed.JsonAdapter
import unnamed.SerializedName

class CompanyDataResponse(
    @[SerializedName("about_links")] val aboutLinks: AboutLinks?,
    @[SerializedName("legal_info") JsonAdapter(value = LegalInfoAdapter::class)] val legalInfo: String?
)
