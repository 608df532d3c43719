package ru.fenroria.news.lib.support.presentation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import java.io.File
import ru.fenroria.news.lib.core.ui.BaseFragment
import ru.fenroria.news.lib.support.R
import ru.fenroria.news.lib.support.presentation.view.SupportFragmentView
import ru.fenroria.news.lib.support.presentation.widget.FeedbackView
import ru.fenroria.news.lib.support.presentation.widget.gallery.AddButtonItem
import ru.fenroria.news.lib.support.presentation.widget.gallery.LinearGalleryAddingItemView
import unnamed.BackPressHandler
import unnamed.FeedbackForm
import unnamed.FeedbackStateStore
import unnamed.Router

/**
 * The feedback forms' screen: a toolbar with the send action, the form (contact, message, photos picked from the
 * device) and the sending indicator. The draft is handed to the presenter by the screens; sending goes through
 * [uploadFeedback].
 */
abstract class FeedbackFragment : BaseFragment(), BackPressHandler, SupportFragmentView {

    lateinit var router: Router

    lateinit var formStorage: FeedbackStateStore

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var feedbackView: FeedbackView? = null

    /** The form as last shown, for when the view is gone. */
    private var form = FeedbackForm("", "")

    override val layoutRes: Int = R.layout.fragment_feedback

    abstract fun uploadFeedback(data: FeedbackForm)

    abstract fun showMessage(string: String)

    abstract fun onBackClicked(): Boolean

    abstract fun getToolbarTitle(): String

    /** What the form holds now: the contact, the message and the photos. */
    val formData: FeedbackForm
        get() = feedbackView?.let { view ->
            view.feedbackData.also {
                it.photos = ArrayList(view.gallery.photos)
                it.subject = form.subject
            }
        } ?: form

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getToolbarTitle()
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The indicator shows sending; the form is not refreshed by a pull.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply { isEnabled = false }
        feedbackView = view.findViewById<FeedbackView>(R.id.feedbackView).apply {
            gallery.addAddingItem(AddButtonItem(0, getString(R.string.gallery_add), object : LinearGalleryAddingItemView.OnAddClickListener {
                override fun onAddClick() = pickPhoto()
            }))
            postFeedbackExecutor = object : FeedbackView.PostFeedbackListener {
                override fun postFeedback(formData: FeedbackForm) = uploadFeedback(this@FeedbackFragment.formData)
            }
        }
    }

    override fun onDestroyView() {
        form = formData
        feedbackView = null
        swipeRefreshLayout = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_feedback, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> onBackClicked()
        R.id.send -> {
            // A form that doesn't pass its checks shows its field errors and isn't sent.
            if (swipeRefreshLayout?.isRefreshing != true) feedbackView?.submit()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    fun setFormData(formData: FeedbackForm) {
        form = formData
        feedbackView?.let {
            it.feedbackData = formData
            it.gallery.setPhotos(formData.photos)
        }
    }

    fun clearForm() {
        form = FeedbackForm("", "")
        feedbackView?.reset()
    }

    fun showResultMessage(message: String, success: Boolean) {
        view?.let { Snackbar.make(it, message, if (success) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE).show() }
            ?: showMessage(message)
    }

    private fun pickPhoto() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
    }

    /**
     * A picked photo is copied into the app's cache, so the form keeps a file it can send later.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || uri == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        val context = context ?: return
        val dir = File(context.cacheDir, "feedback").apply { mkdirs() }
        val file = File(dir, "photo_${System.currentTimeMillis()}.jpg")
        val copied = runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }.isSuccess
        if (copied) feedbackView?.gallery?.addPhoto(file.path) else showMessage(getString(R.string.gallery_add_failed))
    }

    companion object {
        private const val REQUEST_PHOTO = 11
    }
}
