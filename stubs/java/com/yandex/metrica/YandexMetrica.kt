// Stand-in for AppMetrica's YandexMetrica (com.yandex.metrica): AppMetrica is not added to this build (the served
// mobmetricalib 3.16.2 lacks AdType), so reported events go to the log only.
package com.yandex.metrica

import android.util.Log

object YandexMetrica {

    private const val TAG = "AppMetrica"

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any>) {
        Log.i(TAG, "$eventName $attributes")
    }
}
