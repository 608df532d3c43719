package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The comment rules as HTML, for the region the app shows; loaded off the main thread, delivered on it.
 */
class CommentRulesInteractor(private val commentApi: CommentApiImpl, private val preferences: PreferencesFacade) {
    fun getCommentRules(): Single<String> = Single.defer { commentApi.getCommentsRules(preferences.getCurrentRegionId()) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

typealias GetCommentRulesInteractor = CommentRulesInteractor
