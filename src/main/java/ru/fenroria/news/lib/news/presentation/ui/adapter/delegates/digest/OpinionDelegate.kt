/*
 * Renders opinion entries in the news list, whether the list holds a bare Opinion or a
 * LayoutNewsItem wrapping one. isForViewType and onBindViewHolder unwrap the wrapper in the same
 * way, so any position accepted for this view type can be cast to Opinion at bind time. The view
 * holder then fills the name and header text and loads the avatar as a round image sized to the
 * screen width.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.fenroria.news.lib.news.R

import unnamed.ImageSize
import unnamed.LayoutNewsItem
import unnamed.Opinion
import unnamed.buildResizeUrl
import unnamed.inflate
import unnamed.screenWidth

class OpinionDelegate : AdapterDelegate<List<Any>?>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return isOpinionItem(items, position)
    }

    override fun onBindViewHolder(items1: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        bindItem(items1, position, holder, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_opinion))
    }


    /**
     * True when the item is an Opinion, or a LayoutNewsItem whose item is an Opinion; a
     * LayoutNewsItem wrapping something else falls through to the last check and returns false.
     */
    protected fun isOpinionItem(items: List<Any>, position: Int): Boolean {
        if (items[position] is LayoutNewsItem) {
            val layoutNewsItem = items[position] as LayoutNewsItem
            if (layoutNewsItem.item is Opinion) {
                return true
            }
        }

        return items[position] is Opinion
    }


    /**
     * The cast to Opinion only holds because isOpinionItem accepted this position. Payloads are
     * ignored, so every bind resets all fields.
     */
    protected fun bindItem(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position]
        (holder as ViewHolder).bind(((item as? LayoutNewsItem)?.item ?: item) as Opinion)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageAvatar: ImageView = itemView.findViewById(R.id.imageAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvHeader: TextView = itemView.findViewById(R.id.tvHeader)

        private fun loadImage(url: String) {
            // Glide.with(itemView) ties the request to the lifecycle of the screen holding this
            // view, and circleCrop rounds the avatar before it reaches imageAvatar.
            Glide.with(itemView)
                    .load(Uri.parse(url))
                    .circleCrop()
                    .into(imageAvatar)

        }

        fun bind(listNewsItem: Opinion) {

            tvName.text = listNewsItem.name

            tvHeader.text = listNewsItem.header

            val avatarUrl = listNewsItem.avatarUrl

            // A null avatarUrl is replaced before building ImageSize, which takes it as the first
            // argument with maxWidth set to the screen width in pixels.
            val regionId = avatarUrl ?: ""

            val context = itemView.context

            val screenWidth = context.screenWidth

            val builder = ImageSize(regionId, maxWidth = screenWidth)

            loadImage(buildResizeUrl(builder))


        }

    }
}
