// Stand-in for the Yandex Mobile Ads SDK (not served here): it loads nothing and reports no fill.
package com.yandex.mobile.ads.common

/** An ad request; the stand-in's requests carry nothing. */
class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
