// Stand-in for the Flurry Analytics SDK's FlurryAgent (com.flurry.android), which is not served here: the session
// takes the builder's log settings, and the user and the events go to the log instead of Flurry's servers.
package com.flurry.android

import android.content.Context
import android.util.Log

object FlurryAgent {

    private const val TAG = "FlurryAgent"

    private var logEnabled = false
    private var logLevel = Log.WARN

    @JvmStatic
    fun setUserId(userId: String) = log("user $userId")

    @JvmStatic
    fun logEvent(eventName: String, parameters: Map<String, String>) = log("$eventName $parameters")

    private fun log(message: String) {
        if (logEnabled) Log.println(logLevel, TAG, message)
    }

    class Builder {
        private var logEnabled = false
        private var logLevel = Log.WARN

        fun withLogEnabled(enabled: Boolean) = apply { logEnabled = enabled }

        fun withCaptureUncaughtExceptions(capture: Boolean) = this

        fun withContinueSessionMillis(millis: Long) = this

        fun withLogLevel(level: Int) = apply { logLevel = level }

        fun build(context: Context, apiKey: String) {
            FlurryAgent.logEnabled = logEnabled
            FlurryAgent.logLevel = logLevel
            log("session of ${context.packageName}")
        }
    }
}
