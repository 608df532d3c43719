/*
 * Assembles the plain-text body of a feedback message, in Russian, from the form's email and
 * question, device and screen details, the carrier name and several values read from
 * PreferencesFacade. buildRegionFooter yields a shorter footer naming the region, and
 * getOperatorName supplies the carrier text, falling back to an empty string.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

object FeedbackReport {

    fun buildReport(
        data: FeedbackForm,
        largeScreen: Boolean,
        isLandscape: Boolean,
        appName: String,
        isUserAuthorized: Boolean,
        preferencesFacade: PreferencesFacade,
        isPush: Boolean,
        context: Context?
    ): String {
        with(data) {
            // Booleans become fixed words (tablet or phone, landscape or portrait, yes or no,
            // Authorized or Not determined); subscription details appear only when pushUserId is
            // non-empty, otherwise nothing follows the colon on that line.
            return "\n\nEmail: " +
                    "${email}\nПроект: $appName" +
                    "\nВопрос ${question}" +
                    "\n\nОтправлено из мобильного приложения Nuevo v.3.25.5 (3250556) " +
                    "\n\nУстройство:\n" +
                    "${if (largeScreen) "планшет" else "телефон"}\n" +
                    "${Build.BRAND}  ${Build.DEVICE}  ${Build.MODEL}" +
                    ",\nОриентация экрана: ${if (isLandscape) "ландшафтная" else "портретная"}" +
                    ",\nAndroid ${Build.VERSION.RELEASE}" +
                    "\nОператор: ${getOperatorName(context)}" +
                    "\n" +
                    "\nПользователь авторизован: ${if (isUserAuthorized) "да" else "нет"}\n" +
                    "регион:${preferencesFacade.regionId}\n" +
                    "\nPush-оповещения\n" +
                    "разрешение: ${if (isPush) "Authorized" else "Not determined"}\n"+
                    "подписка:${if (preferencesFacade.pushUserId.isNotEmpty())"Subscribe(" +
                            "userID = \"${preferencesFacade.pushUserId}\", " +
                            "pushToken = \"${preferencesFacade.pushToken}\""
                       else "" }\n" +
                    "теги: ${preferencesFacade.tags}\n" +
                    "внешний идентификатор: ${preferencesFacade.externalId}"
        }
    }

    fun buildRegionFooter(appName: String): String {
        return "\n\nОтправлено из мобильного приложения Nuevo v.3.25.5 (3250556) \n Регион $appName"
    }

    /**
     * Returns an empty string when context is null, when the operator name is null, or when any
     * exception is thrown while reaching the telephony service.
     */
    fun getOperatorName(context: Context?): String {
        try {
            context ?: return ""
            val tMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tMgr.networkOperatorName ?: ""
        }catch (e: Exception){
            return ""
        }
    }
}
