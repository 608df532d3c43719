/*
 * Catalog of other apps, each pairing a target with an icon and a title resource. For most entries
 * packageId is an app package name; only ZARPLATA overrides isRedirect to true, and its packageId
 * holds a redirect link instead.
 */
package unnamed

import ru.fenroria.news.lib.profile.R

enum class OtherApp(val packageId: String, val iconId: Int, val titleId: Int) {

    N1("ru.n1", R.drawable.ic_n1_new, R.string.other_apps_n1) {
        override val isRedirect: Boolean
            get() = false
    },
    ZARPLATA("https://redirect.appmetrica.yandex.com/serve/TRACKING_LINK_ID?ngs_app", R.drawable.ic_zarplata, R.string.other_apps_zarplata) {
        override val isRedirect: Boolean
            get() = true
    },
    MLSN("ru.mlsn.realty", R.drawable.ic_mlsn, R.string.other_apps_mlsn) {
        override val isRedirect: Boolean
            get() = false
    },
    DO("ru.fenroria.doapp", R.drawable.ic_adverts, R.string.other_apps_do) {
        override val isRedirect: Boolean
            get() = false
    };

    abstract val isRedirect: Boolean
}
