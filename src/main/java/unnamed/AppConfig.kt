package unnamed

/**
 * The app's build settings: its ad units and the look of its native ads, the Flurry key, the region it serves
 * and whether it is a release build. It is also the ads configuration the screens reach through CoreApp
 * (coreComponent(), getAdsParameters(), f()).
 */
class AppConfig(
    val adsConfig: AdsProvider,
    val nativeAdParameters: NativeAdParameters,
    val flurryApiKey: String,
    val defaultRegionId: Int,
    val isReleaseBuild: Boolean,
) {

    fun newsAdsHelper(): NewsAdsHelper = nativeAdParameters

    fun adsHelper(): NewsAdsHelper = nativeAdParameters

    fun k(): NewsAdsHelper = nativeAdParameters

    /** The look of the ads inside an article and between its live posts. */
    fun detailsAdsParams(): NewsAdsHelper = nativeAdParameters

    fun postAdsParams(): NewsAdsHelper = nativeAdParameters

    fun getAdsSettings(): AdsProvider = adsConfig

    fun getAdsId(): String = adsConfig.blockId

    /** The banner ad unit of the article pages. */
    fun a(): String = adsConfig.bannerId
}
