/*
 * Preference row showing the user's avatar, name, trusted mark and a count of comment answers, or
 * a guest placeholder, driven by a Moxy ProfileInfoViewPresenter. init must run first: it stores
 * the parent delegate and dependencies, then creates and attaches an MvpDelegate, which builds the
 * presenter through providePresenter. Each bind looks up the child views again, asks the presenter
 * to refresh, and sends clicks to requestAuthIfNeeded. The presenter answers through the show
 * methods, which skip views that are not bound yet. Detaching saves the delegate state and
 * detaches it.
 */
package ru.fenroria.news.lib.profile.presentation.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bumptech.glide.Glide
import moxy.MvpDelegate
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.fenroria.news.lib.profile.R
import ru.fenroria.news.lib.profile.presentation.presenter.ProfileInfoViewPresenter
import ru.fenroria.news.lib.profile.presentation.view.ProfileInfoWidgetView
import unnamed.CommentsFacade
import unnamed.ProfileFacade
import unnamed.Router
import unnamed.RequestOptions
import unnamed.DiskCacheStrategy
import unnamed.UserProfile
import unnamed.UserProfileUtils
import unnamed.ViewUtils

class ProfileInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr), ProfileInfoWidgetView {

    /**
     * View references stay null until the first onBindViewHolder.
     */
    var avatar: ImageView? = null
    var name: TextView? = null
    var chevron: TextView? = null
    var progressBar: ProgressBar? = null
    var userProfile: UserProfile? = null
    /**
     * Created on the first getMvpDelegate call and reused afterwards; parentDelegate is read only
     * at that moment, so it has to be set beforehand.
     */
    private var delegate: MvpDelegate<ProfileInfoView>? = null
    private var parentDelegate: MvpDelegate<*>? = null

    private lateinit var profileFacade: ProfileFacade
    private lateinit var commentsFacade: CommentsFacade

    companion object {
        /**
         * Key under which this view's delegate is registered in the parent delegate.
         */
        const val ID = "profileInfoViewId"
    }

    init {
        widgetLayoutResource = R.layout.view_profile_info
    }

    private fun getMvpDelegate(): MvpDelegate<ProfileInfoView> {
        if (delegate != null) {
            return delegate!!
        }

        delegate = MvpDelegate(this)
        delegate!!.setParentDelegate(parentDelegate, ID)
        return delegate!!
    }

    /**
     * Filled by the delegate during init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: ProfileInfoViewPresenter

    private fun getOptions() = RequestOptions()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .circleCrop()

    /**
     * The String overload treats the id as a URI and the Int overload as a drawable resource; both
     * crop to a circle without animation.
     */
    private fun loadImage(imgId: String) {
        avatar?.let {
            Glide.with(it).load(Uri.parse(imgId)).apply(getOptions()).into(avatar!!)
        }
    }

    private fun loadImage(resId: Int) {
        avatar?.let {
            Glide.with(it).load(resId).apply(getOptions()).into(avatar!!)
        }
    }

    fun init(parentDelegate: MvpDelegate<*>, router: Router, profileFacade: ProfileFacade, commentsFacade: CommentsFacade) {
        this.parentDelegate = parentDelegate

        // Dependencies are stored before the delegate is created, because onCreate may build the
        // presenter through providePresenter, which reads them.
        this.router = router
        this.profileFacade = profileFacade
        this.commentsFacade = commentsFacade

        getMvpDelegate().onCreate()
        getMvpDelegate().onAttach()
    }

    private lateinit var router: Router

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        avatar = holder.findViewById(R.id.avatar) as ImageView
        chevron = holder.findViewById(R.id.chevron) as TextView
        name = holder.findViewById(R.id.name) as TextView
        progressBar = holder.findViewById(R.id.progressBar) as ProgressBar

        // Runs on every bind, so each rebind fetches the profile again.
        presenter.refreshProfile()

        setOnPreferenceClickListener { presenter.requestAuthIfNeeded() }
    }

    override fun onDetached() {
        super.onDetached()
        // State is saved before detaching so the delegate still holds the presenter when it is
        // written.
        getMvpDelegate().onSaveInstanceState()
        getMvpDelegate().onDetach()
    }

    @ProvidePresenter
    fun providePresenter(): ProfileInfoViewPresenter {
        return ProfileInfoViewPresenter(router, profileFacade, commentsFacade)
    }

    override fun showAnswerComments(answerComments: Int) {
        if (chevron == null) return
        // Zero shows the plain chevron icon with no text; for example, 3 shows "3" on a circular
        // badge.
        if (answerComments == 0) {
            chevron?.text = ""
            chevron?.setBackgroundResource(R.drawable.ic_chevron_profile)
        } else {
            chevron?.text = answerComments.toString()
            chevron?.setBackgroundResource(R.drawable.circle_background_nav_bar)
        }
    }

    override fun showGuest() {
        loadImage(R.drawable.avatar_unknown)
        name?.text = context.resources.getString(R.string.guest_title)
    }

    /**
     * A value of true shows only the spinner, while false hides it and shows the avatar, chevron
     * and name.
     */
    override fun showLoading(isReject: Boolean) {
        progressBar?.let { ViewUtils.setVisible(it, isReject) }
        avatar?.let { ViewUtils.setVisible(it, !isReject) }
        chevron?.let { ViewUtils.setVisible(it, !isReject) }
        name?.let { ViewUtils.setVisible(it, !isReject) }
    }

    override fun showUserProfile(userProfile: UserProfile) {
        // An empty avatarUrl falls back to a default drawable picked by sex.
        if (userProfile.avatarUrl.isEmpty()) {
            loadImage(UserProfileUtils.defaultAvatar(userProfile.sex))
        } else {
            loadImage(userProfile.avatarUrl)
        }

        name?.text = userProfile.name
        name?.let { UserProfileUtils.setTrustedMark(userProfile.trusted, it) }
    }
}
