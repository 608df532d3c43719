package unnamed

/** The look of the native ads that the screens hand to their ad delegates. */
typealias NewsAdsHelper = NativeAdParameters
