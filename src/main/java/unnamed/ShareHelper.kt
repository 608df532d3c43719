package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Sends things out of the app: text and files to the share sheet, links to the store, PDFs and other apps.
 */
object ShareHelper {

    /** The FileProvider authority of the app (declared in the manifest, paths in res/xml/shared_files.xml). */
    fun fileAuthority(context: Context): String = "${context.packageName}.fileprovider"

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        start(context, Intent.createChooser(intent, null))
    }

    fun share(context: Context, text: String) = shareText(context, text)

    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, fileAuthority(context), file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType(context.contentResolver.getType(uri) ?: "image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, Intent.createChooser(intent, null))
    }

    /** Opens the store page of the app [appId] to rate it. */
    fun openMarket(context: Context, appId: String) = openAppInStore(context, appId)

    /** Opens the store page of [appId]: the store app if there is one, else the store's site. */
    fun openAppInStore(context: Context, appId: String) {
        if (!start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))) {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
        }
    }

    /** Opens the app [packageId] when installed, else its store page. */
    fun openApp(context: Context, packageId: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageId)
        if (launch == null || !start(context, launch)) openAppInStore(context, packageId)
    }

    /** Opens a PDF in a viewer, else as a link. */
    fun openPdf(context: Context, link: String) {
        val uri = Uri.parse(link)
        if (!start(context, Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf"))) {
            start(context, Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun start(context: Context, intent: Intent): Boolean = try {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
