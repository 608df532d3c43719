// Stand-in for AppMetrica's AdType (com.yandex.metrica): the served mobmetricalib 3.16.2 lacks it, and AppMetrica
// itself is not added to this build. The ad types whose impressions the app reports.
package com.yandex.metrica

enum class AdType {
    NATIVE,
    BANNER
}
