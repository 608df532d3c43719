/*
 * Builds the websocket URLs for hot news and new comments from SharedPreferences and AppConfig.
 * Every property reads preferences on each access, so a URL always reflects the values stored at
 * the time of the call. A URL is the host, an optional "." plus testEntryPoint suffix, the
 * endpoint path and currentRegionId.
 */
package ru.fenroria.news.lib.core.websocket

import android.content.SharedPreferences

import unnamed.AppConfig

class ConfigWebSocket(val sharedPreferences: SharedPreferences, val appConfig: AppConfig) {

    companion object {
        const val REGION_ID_KEY = "region_id_key"
        const val TEST_ENTRYPOINT = "test_entrypoint_shared_key"
        const val TEST_REGION = "test_region_shared_key"
        const val TEST_MODE = "is_in_test_mode_shared_key"
        const val BASE_URL = "wss://messages.example"
        const val HOST_PROPERTY = "news.messages.host"
        const val HOT_NEWS_URL = "/wss/hot-news/subscribe?regionId="
        const val NEW_COMMENTS_URL = "/wss/new-comments/subscribe?regionId="
        const val DEFAULT_BASE_DURATION_IN_MS = 5 * 1000L
        const val DEFAULT_MAX_DURATION_IN_MS = 5 * 1000L
        const val DEFAULT_TIMEOUT_IN_SEC = 10L

        /**
         * The messages host: the system property news.messages.host, else BASE_URL.
         */
        fun baseUrl(): String = System.getProperty(HOST_PROPERTY, BASE_URL)
    }

    val regionId: Int
        get() = sharedPreferences.getInt(REGION_ID_KEY, appConfig.defaultRegionId)

    val testEntryPoint: String
        get() = sharedPreferences.getString(TEST_ENTRYPOINT, "") ?: ""

    val testRegion: Int
        get() = sharedPreferences.getInt(TEST_REGION, appConfig.defaultRegionId)

    /**
     * A debug build or the stored flag selects test mode, and with it testRegion.
     */
    val isInTestMode: Boolean
        get() = !appConfig.isReleaseBuild || sharedPreferences.getBoolean(TEST_MODE, false)

    /**
     * testRegion and regionId both fall back to appConfig.defaultRegionId when nothing is stored.
     */
    val currentRegionId: Int
        get() = if (isInTestMode) testRegion else regionId

    final fun getHotNewsUrl(): String {
        val endpoint = if (testEntryPoint.isNotEmpty()) ".$testEntryPoint" else ""
        return "${baseUrl()}$endpoint$HOT_NEWS_URL$currentRegionId"
    }

    final fun getNewCommentUrl(): String {
        val endpoint = if (testEntryPoint.isNotEmpty()) ".$testEntryPoint" else ""
        return "${baseUrl()}$endpoint$NEW_COMMENTS_URL$currentRegionId"
    }
}
