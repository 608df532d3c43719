/*
 * Preference row that fills its item view with one clickable link per entry of
 * DefaultCategories.defaultCategories, each showing an icon and a title taken from resource ids. A
 * click either opens the entry's packageId as a URI through an ACTION_VIEW intent or passes it to
 * ShareHelper.openApp, chosen by isRedirect. It then logs an AppLinkClickEvent labelled with the
 * resolved title.
 */
package ru.fenroria.news.lib.profile.presentation.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import ru.fenroria.news.lib.profile.R
import unnamed.AnalyticsTracker
import unnamed.AppLinkClickEvent
import unnamed.DefaultCategories
import unnamed.OtherApp
import unnamed.ShareHelper

class OtherAppsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    init {
        widgetLayoutResource = R.layout.view_other_app
    }

    private fun logAppLink(metricLabel: String) {
        AnalyticsTracker.logEvent(AppLinkClickEvent(metricLabel))
    }

    private fun openMetricLink(it: OtherApp) {
        // Used only for redirect entries, so packageId is read as a link here rather than as a
        // package name.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.packageId))
        context.startActivity(intent)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val viewGroup: ViewGroup = holder.itemView as ViewGroup
        // The links are added only once; a rebound view already holds them
        if (viewGroup.childCount > 0) return

        val categories = DefaultCategories.defaultCategories
        val inflater = LayoutInflater.from(context)
        for (app in categories) {
            // One row per category, appended in list order; an empty list adds no links at all.
            val view = inflater.inflate(R.layout.view_app_link, null, false)

            (view.findViewById(R.id.linkIcon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, app.iconId))
            (view.findViewById(R.id.linkTitle) as TextView).setText(app.titleId)

            view.setOnClickListener {
                if (app.isRedirect) {
                    openMetricLink(app)
                } else {
                    ShareHelper.openApp(context, app.packageId)
                }

                // The label is the localized title text, so the same app is logged under a
                // different label in each locale.
                val title = context.resources.getString(app.titleId)
                logAppLink(title)
            }

            viewGroup.addView(view)
        }
    }
}
