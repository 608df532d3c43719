package unnamed

/**
 * The digest: each config that [NewsDataRepository.getDigestData] gives (the stored one, then the server's when due)
 * built into its sections by the [DigestProvider], with the ads placed by [adsHandler].
 */
class DigestInteractor(private val newsRepository: NewsDataRepository, private val digestProvider: DigestProvider) {

    fun execute(params: DigestParams, adsHandler: AdsHandler<DigestSection>): Observable<Digest> =
        newsRepository.getDigestData(params).concatMapSingle { digestProvider.createDigest(it, params, adsHandler) }
}

typealias GetDigestInteractor = DigestInteractor
