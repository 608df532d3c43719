/*
 * Represents an add button in the linear gallery: it always reports zero photos, returns the
 * required count, message and click listener given at construction, and uses as its label the
 * message followed by " *".
 */
package ru.fenroria.news.lib.support.presentation.widget.gallery

class AddButtonItem(private val requiredPhotoCount: Int, private val buttonMessage: String, private val listener: LinearGalleryAddingItemView.OnAddClickListener) : GalleryAddingItem() {

    override fun getLabel(): String {
        return "$buttonMessage *"
    }

    override fun getPhotoCount(): Int {
        return 0
    }

    override fun getRequiredPhotoCount(): Int {
        return requiredPhotoCount
    }

    override fun getListener(): LinearGalleryAddingItemView.OnAddClickListener {
        return listener
    }

    override fun getButtonMessage(): String {
        return buttonMessage
    }

}
