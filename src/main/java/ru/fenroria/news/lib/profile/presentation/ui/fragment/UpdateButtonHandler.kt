/*
 * Reacts to the Play update check by revealing the update button and wiring its click to the app's
 * store page. It implements (AppUpdateInfo) -> Unit so an instance can be passed straight to
 * addOnSuccessListener, and invoke forwards to handleUpdateState.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment

import android.content.Context
import android.view.View
import android.widget.Button
import ru.fenroria.news.lib.core.CoreApp
import unnamed.ShareHelper
import unnamed.ViewUtils
import com.google.android.play.core.appupdate.AppUpdateInfo

internal class UpdateButtonHandler(
    private val button: Button?,
    private val context: Context
) : (AppUpdateInfo) -> Unit {

    private fun openStoreLink(context: Context, view: View) {
        // The store page is chosen by the CoreApp app id; the cast throws for any other
        // application class.
        ShareHelper.openAppInStore(context, (context.applicationContext as CoreApp).getAppId())
    }

    fun handleUpdateState(updateInfo: AppUpdateInfo) {
        // 2: an update is available
        if (updateInfo.updateAvailability() == 2) {
            button?.let { ViewUtils.setVisible(it, true) }
            button?.setOnClickListener {
                openStoreLink(
                    context,
                    it
                )
            }
        }
    }

    override fun invoke(p1: AppUpdateInfo) {
        handleUpdateState(p1)
    }

}
