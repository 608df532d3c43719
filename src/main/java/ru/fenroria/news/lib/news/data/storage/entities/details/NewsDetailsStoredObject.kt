/*
 * Stores one article as a Realm object, keyed by id as its primary key, so each id has at most one
 * row. The reader's fields (isFavorite, lastVisitedTimeStamp, updateTimeStamp, userVote) sit in
 * the same row as the server's fields and are removed with it. Nested content hangs off the row as
 * links and lists of other stored objects. cascadeDelete walks the ones the article owns before it
 * removes the row, and leaves formats, rubrics, themes and pollResults in place.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import unnamed.CascadeDeletable
import unnamed.deleteAllCascade

/**
 * An article: what the server sent, and the reader's state (favourite, last visit, vote).
 * Queried by "id", "alias", "header", "subheader" and "isFavorite".
 */
open class NewsDetailsStoredObject(
        @PrimaryKey
        var id: Long = 0,
        var alias: String? = null,
        var authors: RealmList<String>? = null,
        var commentsCount: Long = 0,
        var commercialLabel: CommercialLabelStoredObject? = null,
        var customUrl: String? = null,
        var formats: RealmList<CategoryStoredObject>? = null,
        var header: String? = null,
        var headerKeywords: RealmList<String>? = null,
        var isCommentsAllowed: Boolean = false,
        var isCommercial: Boolean? = null,
        var isCriminal: Boolean = false,
        var isMatureContent: Boolean = false,
        var isValidated: Boolean = false,
        var links: RealmList<LinkedNewsStoredObject>? = null,
        var mainPhoto: PhotoStoredObject? = null,
        var posts: RealmList<PostItemStoredObject>? = null,
        var cards: RealmList<CardItemStoredObject>? = null,
        var publishAt: String? = null,
        var rubrics: RealmList<CategoryStoredObject>? = null,
        var rugionCommentsUuid: String? = null,
        var sharesPics: RealmList<String>? = null,
        var sourceAndAuthors: String? = null,
        var subheader: String? = null,
        var tags: RealmList<String>? = null,
        var detailsList: RealmList<BlockElement>? = null,
        var themes: RealmList<CategoryStoredObject>? = null,
        var testResults: RealmList<TestResultStoredObject>? = null,
        var type: String? = null,
        var updatesStatus: String? = null,
        var urlText: String? = null,
        var urlComments: String? = null,
        var viewsCount: Long = 0,
        var updatedAt: Long = 0,
        var votes: RealmList<VoteStoredObject>? = null,
        var testCounter: Int = 0,
        var isBaa: Boolean = false,
        var isContraindicationsShow: Boolean = false,
        var lead: RealmList<BlockElement>? = null,
        var pollResults: RealmList<PollResultStoredObject>? = null,
        var trend: String? = null,
        var isFavorite: Boolean = false,
        var lastVisitedTimeStamp: Long = 0,
        var updateTimeStamp: Long = 0,
        var userVote: String = "",
        var metaThemeName: String = ""
) : RealmObject(), CascadeDeletable {

    /**
     * Deletes the article with what it owns. Categories and poll results may be shared with other
     * stored objects, so they stay.
     */
    override fun cascadeDelete() {
        // Single links are removed with deleteFromRealm, and the ?. skips a null link, so an
        // article without a label or main photo is still deleted.
        commercialLabel?.deleteFromRealm()
        mainPhoto?.deleteFromRealm()
        // Link and vote objects own nothing further, so deleteAllFromRealm is enough here; it
        // removes the listed objects themselves, not only the list entries.
        links?.deleteAllFromRealm()
        // Posts own their blocks (see PostItemStoredObject.cascadeDelete), so this list goes
        // through deleteAllCascade rather than deleteAllFromRealm; cards, detailsList, lead and
        // testResults take the same route.
        posts?.deleteAllCascade()
        cards?.deleteAllCascade()
        detailsList?.deleteAllCascade()
        lead?.deleteAllCascade()
        testResults?.deleteAllCascade()
        votes?.deleteAllFromRealm()
        // Removing the row also drops authors, tags, headerKeywords and sharesPics, which hold
        // plain strings rather than linked objects and need no step of their own.
        deleteFromRealm()
    }
}
