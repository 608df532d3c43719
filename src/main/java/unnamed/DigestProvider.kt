package unnamed

/** Builds the digest's sections from the config's entries. */
interface DigestProvider {
    fun createDigest(configContainer: ConfigSnapshot, params: DigestParams, adsHandler: AdsHandler<DigestSection>): Single<Digest>
}
