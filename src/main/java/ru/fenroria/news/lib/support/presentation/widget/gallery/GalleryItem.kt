package ru.fenroria.news.lib.support.presentation.widget.gallery

/**
 * An item of the form's photo gallery: a photo file ([getPath]) of a type (0: a photo), or, with type -1, an
 * adding button (GalleryAddingItem).
 */
open class GalleryItem(private val path: String = "", private val type: Int = 0) {

    open fun getType(): Int = type

    fun getPath(): String = path
}

/**
 * The gallery's adding button. Hidden, it takes no place in the gallery; its adapter hears when that changes.
 */
abstract class GalleryAddingItem : GalleryItem("", -1) {

    interface ItemsChangeListener {
        fun onAddingStateChanged(isAdding: Boolean)
    }

    private var adapter: ItemsChangeListener? = null

    private var visible = true

    fun setAdapter(adapter: ItemsChangeListener?) {
        this.adapter = adapter
    }

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
        adapter?.onAddingStateChanged(visible)
    }

    abstract fun getLabel(): String

    /** The type of the items the button adds. */
    abstract fun getPhotoCount(): Int

    abstract fun getRequiredPhotoCount(): Int

    abstract fun getListener(): LinearGalleryAddingItemView.OnAddClickListener

    abstract fun getButtonMessage(): String
}
