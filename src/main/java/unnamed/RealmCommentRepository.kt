/*
 * Keeps comments, answer drafts, an answer counter, seen-answer ids and answer lists in Realm,
 * using a RealmProvider that supplies a Realm instance for each call. Each public method opens its
 * own instance and closes it before returning. The exception is observeAnswerCount, whose live
 * results stay tied to the instance it opens. Writes run either as synchronous transactions that
 * report success as a Boolean, or through the nested Realm.Transaction classes, several of which
 * are queued with executeTransactionAsync. Top-level comments are the rows with level 0. Paging,
 * replacing and expiry all start from them.
 */
package unnamed

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import io.realm.kotlin.where
import ru.fenroria.news.lib.comments.data.response.CommentObject
import ru.fenroria.news.lib.comments.data.response.NewAnswersObject
import ru.fenroria.news.lib.comments.data.storage.entities.CommentAnswerStoredObject
import ru.fenroria.news.lib.comments.data.storage.entities.CommentStoredObject
import ru.fenroria.news.lib.comments.data.storage.entities.CountAnswerStoredObject
import ru.fenroria.news.lib.comments.data.storage.entities.mapToComment
import ru.fenroria.news.lib.comments.data.storage.entities.mapToStoredObject
import kotlin.math.max

/**
 * Holds no state besides realmWrapper, so callers on different threads each get their own Realm.
 */
internal class RealmCommentRepository(private val realmWrapper: RealmProvider) :
    CommentRepository {

    /**
     * Appends the records to the stored UserCommentsHolder list. The write is queued, so this
     * returns before it completes.
     */
    override fun storeComments(comments: Collection<CommentObject>) {
        realmWrapper.getRealmInstance().use {
            it.executeTransactionAsync(CommentsSaveTransaction(comments))
        }
    }

    /**
     * A failure while querying or mapping gives an empty result instead of an exception. A failure
     * in getRealmInstance still propagates.
     */
    override fun getComments(
        recordId: Long,
        page: Int,
        pageSize: Int,
        sorting: CommentSort,
        regionId: Int
    ): CommentsResult {
        val realm = realmWrapper.getRealmInstance()
        try {
            // loadComments maps every row to Comment before finally closes the Realm, because
            // managed rows can't be read after close.
            return CommentsResult(loadComments(realm, recordId, page, pageSize, sorting, regionId))
        } catch (e: Exception) {
            return CommentsResult(emptyList())
        } finally {
            realm.close()
        }
    }

    override fun clearSeenAnswers() {
        realmWrapper.getRealmInstance().use {
            it.executeTransactionAsync(ClearSeenAnswersTransaction())
        }
    }

    override fun replaceComments(comments: Collection<CommentObject>) {
        realmWrapper.getRealmInstance().use {
            it.executeTransactionAsync(ReplaceCommentsTransaction(comments))
        }
    }

    override fun deleteExpiredCommentsAsync() {
        // Runs on a new plain thread, and the Realm is obtained inside it because Realm instances
        // are confined to the thread that opened them.
        Thread {
            realmWrapper.getRealmInstance().let {
                try {
                    it.beginTransaction()
                    // cached entries older than ten days are dropped
                    val time = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000
                    // Only level-0 rows are selected, and each one is removed through its own
                    // cascadeDelete instead of a bulk delete.
                    it.where(CommentStoredObject::class.java)
                        .equalTo("level", 0L)
                        .and()
                        .lessThan("cacheTimeStamp", time)
                        .findAll()
                        .forEach { topComment ->
                            topComment.cascadeDelete()
                        }
                    // Drafts are aged by their timeStamp, which SaveAnswerTransaction sets on
                    // every save.
                    it.where(CommentAnswerStoredObject::class.java)
                        .lessThan("timeStamp", time)
                        .findAll()
                        .deleteAllFromRealm()
                    it.commitTransaction()
                } catch (e: Exception) {
                    if (it.isInTransaction) {
                        it.cancelTransaction()
                    }
                } finally {
                    it.close()
                }
            }
        }.start()
    }

    /**
     * Returns true only when the single-row replacement commits. Otherwise the exception is
     * printed and false is returned.
     */
    override fun setAnswerCount(count: Int): Boolean {
        val realm = realmWrapper.getRealmInstance()
        return try {
            realm.beginTransaction()
            // No primary key: the one stored row is replaced.
            realm.delete(CountAnswerStoredObject::class.java)
            realm.copyToRealm(
                CountAnswerStoredObject(
                    id = 0,
                    total = count
                )
            )

            realm.commitTransaction()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Opening the Realm and writing are guarded separately, so either failure gives false.
     * executeTransaction commits writeComments as one unit or rolls it back if it throws.
     */
    override fun saveComments(
        commentList: List<Comment>,
        recordId: Long,
        regionId: Int,
        deleteExisting: Int
    ): Boolean {
        val realm: Realm
        try {
            realm = realmWrapper.getRealmInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return try {
            realm.use {
                it.executeTransaction { transactionRealm ->
                    writeComments(
                        transactionRealm,
                        commentList,
                        recordId,
                        regionId,
                        deleteExisting
                    )
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Saves the draft synchronously. An exception reaches the caller after the Realm is closed, so
     * true is only ever returned on success.
     */
    override fun saveAnswer(commentAnswer: CommentAnswer): Boolean {
        val realm = realmWrapper.getRealmInstance()
        try {
            realm.executeTransaction(SaveAnswerTransaction(commentAnswer))
        } finally {
            realm.close()
        }
        return true
    }

    /**
     * Queues the deletion of every RealmLinkedItem row and returns true without waiting for it to
     * run.
     */
    override fun clearAnswerHolders(): Boolean {
        val realm = realmWrapper.getRealmInstance()
        try {
            realm.executeTransactionAsync(ClearAnswerHoldersTransaction())
        } finally {
            realm.close()
        }
        return true
    }

    /**
     * Entities are built before any Realm is opened, so a mapping failure returns false without
     * touching storage.
     */
    override fun saveAnswers(answers: NewAnswersObject): Boolean {
        val list: List<AnswerEntity?> = try {
            val answerList = answers.data?.answers ?: emptyList()
            val parents = answers.data?.parents ?: emptyMap()
            answerList.map { answer ->
                val parentAnswer = parents[answer.parentId.toString()]
                // An answer that maps to null stays in the list as null.
                // SaveAnswersHolderTransaction filters these out.
                AnswerEntity.map(answer)?.apply {
                    this.parent = AnswerEntity.map(parentAnswer)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        val realm: Realm
        try {
            realm = realmWrapper.getRealmInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return try {
            realm.use {
                it.executeTransaction(SaveAnswersHolderTransaction(list))
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun getAnswer(recordId: Long, parentId: Long): CommentAnswer {
        val realm = realmWrapper.getRealmInstance()
        // refresh moves this instance to the latest committed state, so drafts written from other
        // threads or by queued transactions are visible.
        realm.refresh()
        return try {
            val answer = realm.where(CommentAnswerStoredObject::class.java)
                .equalTo("recordId", recordId)
                .and()
                .equalTo("parentId", parentId)
                .findFirst()
            if (answer != null) {
                // Null stored fields default to an empty name, false and empty text. The first two
                // constructor arguments are always null here.
                CommentAnswer(null, null,
                    answer.anonymousName ?: "",
                    answer.isAnonymous ?: false,
                    answer.answerText ?: "",
                    recordId, parentId)
            } else {
                defaultAnswer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultAnswer()
        } finally {
            realm.close()
        }
    }

    /**
     * Runs in one transaction. It inserts only incoming comments that have parentId 0 and whose id
     * is not among the record's stored level-0 rows, and returns exactly those. Example: stored
     * ids {1, 2} and incoming 2, 3 (parent 0) and 4 (parent 1) insert and return only 3. Any
     * failure cancels the transaction and returns an empty list.
     */
    override fun insertMissingComments(
        commentList: List<Comment>,
        recordId: Long
    ): List<Comment> {
        val realm = realmWrapper.getRealmInstance()
        try {
            realm.beginTransaction()
            val comments = realm.where<CommentStoredObject>()
                .equalTo("recordId", recordId)
                .and()
                .equalTo("level", 0L)
                .findAll()
            val newComments = mutableListOf<Comment>()
            for (comment in commentList) {
                // Scans the stored results once per incoming comment, so the cost grows with
                // stored times incoming.
                val found = comments.find { it.id == comment.data.id }
                if (found == null && comment.data.parentId == 0L) {
                    // Region 0 is always passed here, whatever region the record's other comments
                    // carry.
                    realm.insert(comment.mapToStoredObject(recordId, 0))
                    newComments.add(comment)
                }
            }
            realm.commitTransaction()
            return newComments
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            return ArrayList()
        } finally {
            realm.close()
        }
    }

    /**
     * The flowable emits again whenever the count rows change, each time mapped to the stored
     * total. The Realm is not closed because the results must stay live for the stream.
     */
    override fun observeAnswerCount(): Flowable<Int> {
        val realm = realmWrapper.getRealmInstance()
        return try {
            return realm.where(CountAnswerStoredObject::class.java)
                .findAll()
                .asFlowable()
                .map(CountToTotalMapper)
        } catch (e: Exception) {
            e.printStackTrace()
            Flowable.empty()
        }
    }

    /**
     * With exactly one matching draft, only its text is blanked and the row is kept. With none,
     * nothing changes. With two or more, only the first is deleted. It returns false, after
     * cancelling, on any failure.
     */
    override fun deleteAnswer(recordId: Long, parentId: Long): Boolean {
        val realm = realmWrapper.getRealmInstance()
        return try {
            realm.beginTransaction()
            realm.where(CommentAnswerStoredObject::class.java)
                .equalTo("recordId", recordId)
                .and()
                .equalTo("parentId", parentId)
                .findAll()?.let { query ->
                    if (query.size == 1) {
                        query.first()
                            ?.let {
                                it.answerText = ""
                            }
                    } else {
                        query.firstOrNull()
                            ?.deleteFromRealm()
                    }
                }
            realm.commitTransaction()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            false
        } finally {
            realm.close()
        }
    }

    /**
     * Takes the first row's total (0 if absent), deletes all count rows and writes one row clamped
     * at zero. For example, total 7 with onValue 2 gives 5, and total 3 with onValue 5 gives 0.
     */
    override fun decreaseAnswerCount(onValue: Int): Boolean {
        val realm = realmWrapper.getRealmInstance()
        try {
            realm.beginTransaction()
            realm.where(CountAnswerStoredObject::class.java)
                .findAll().let {
                    val answerCount = it.firstOrNull()?.total ?: 0
                    it.deleteAllFromRealm()
                    it.realm.copyToRealm(
                        CountAnswerStoredObject(
                            id = 0,
                            total = max(0, answerCount - onValue)
                        )
                    )
                }
            realm.commitTransaction()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            realm.close()
        }
    }

    /**
     * Matches a comment at any level, not only top-level ones.
     */
    override fun isRecordCommentSaved(recordId: Long, commentId: Long): Boolean =
        realmWrapper.getRealmInstance().use {
            it.where(CommentStoredObject::class.java).equalTo("recordId", recordId).and().equalTo("id", commentId)
                .findFirst() != null
        }

    /**
     * map copies the ids into a plain list, which stays readable after finally closes the Realm.
     */
    override fun getSeenAnswerIds(): Collection<Long> {
        val realm = realmWrapper.getRealmInstance()
        try {
            return realm.where(SeenAnswer::class.java)
                .findAll()
                .map { it.answerId }
        } finally {
            realm.close()
        }
    }

    /**
     * The ids are written by a queued transaction, so they may not yet be readable when this
     * returns.
     */
    override fun saveSeenAnswerIds(ids: Collection<Long>) {
        realmWrapper.getRealmInstance().use {
            it.executeTransactionAsync(SaveSeenAnswerIdsTransaction(ids))
        }
    }

    private fun loadComments(
        realm: Realm,
        recordId: Long,
        page: Int,
        pageSize: Int,
        sorting: CommentSort,
        regionId: Int
    ): List<Comment> {
        // Every value other than ASCENDING sorts by date descending.
        val sort = if (sorting == CommentSort.ASCENDING) Sort.ASCENDING else Sort.DESCENDING
        val all = realm.where(CommentStoredObject::class.java)
            .equalTo("recordId", recordId)
            .and()
            .equalTo("regionId", regionId)
            .and()
            .equalTo("level", 0L)
            .findAll()
            .sort("date", sort)
        // Paging is applied to the already filtered and sorted results, and only the returned page
        // is mapped.
        return paginate(all, page, pageSize).map {
            it.mapToComment()
        }
    }

    /**
     * Starts from CommentAnswer.create(). If any draft is stored at all, it takes the anonymous
     * name of the first one, using "Гость" when that name is null. copyFromRealm detaches the
     * draft so it can be read after use closes the Realm.
     */
    private fun defaultAnswer(): CommentAnswer {
        val answer = realmWrapper.getRealmInstance().use { realm ->
            realm.where(CommentAnswerStoredObject::class.java)
                .findAll()
                .firstOrNull()
                ?.let { realm.copyFromRealm(it) }
        }

        return CommentAnswer.create().apply {
            answer?.let {
                anonymousName = it.anonymousName ?: "Гость"
            }
        }
    }

    /**
     * Runs inside the caller's transaction. Only deleteExisting equal to 1 first cascade-deletes
     * the record's top-level comments for this region; any other value keeps them. Every listed
     * comment is then inserted with this regionId.
     */
    private fun writeComments(
        realm: Realm,
        list: List<Comment>,
        recordId: Long,
        regionId: Int,
        deleteExisting: Int
    ) {
        if (deleteExisting == 1) {
            val oldComments = realm.where(CommentStoredObject::class.java)
                .equalTo("recordId", recordId)
                .and()
                .equalTo("regionId", regionId)
                .and()
                .equalTo("level", 0L)
                .findAll()
            oldComments.forEach {
                it.cascadeDelete()
            }
        }
        for (comment in list) {
            realm.insert(comment.mapToStoredObject(recordId, regionId))
        }
    }

    /**
     * Adds one new SeenAnswer row for each id through copyToRealm.
     */
    internal class SaveSeenAnswerIdsTransaction(private val ids: Collection<Long>) :
        Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            realmInTransaction.copyToRealm(ids.map { id ->
                SeenAnswer().apply { answerId = id }
            })
        }
    }

    /**
     * The seen ids must be read before SeenAnswer is emptied, because they select which
     * AnswerEntity rows are deleted.
     */
    internal class ClearSeenAnswersTransaction : Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            val ids = realmInTransaction.where(SeenAnswer::class.java)
                .findAll()
                .map { it.answerId }
                .toTypedArray()
            realmInTransaction.where(AnswerEntity::class.java)
                .`in`("id", ids)
                .findAll()
                .deleteAllFromRealm()
            realmInTransaction.delete(SeenAnswer::class.java)
        }
    }

    /**
     * Turns each emitted snapshot into the first row's total. It gives 0 when there are no rows or
     * the total is null.
     */
    private object CountToTotalMapper : (RealmResults<CountAnswerStoredObject>) -> Int {
        override fun invoke(it: RealmResults<CountAnswerStoredObject>): Int {
            val size = if (it.isEmpty()) {
                0
            } else {
                it.first()?.total ?: 0
            }
            return size
        }
    }

    internal class ClearAnswerHoldersTransaction : Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            realmInTransaction.delete(RealmLinkedItem::class.java)
        }
    }

    /**
     * The non-null entities are written with copyToRealm. A RealmLinkedItem whose entries are
     * those same entities is then written with copyToRealmOrUpdate.
     */
    internal class SaveAnswersHolderTransaction(private val list: List<AnswerEntity?>) :
        Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            val list = RealmList<AnswerEntity?>()
            list.addAll(this.list.filterNotNull())
            val listHolder = RealmLinkedItem()
            listHolder.setEntries(list as RealmList<AnswerEntity>)
            realmInTransaction.copyToRealm(list as Iterable<AnswerEntity>)
            realmInTransaction.copyToRealmOrUpdate(listHolder)
        }
    }

    /**
     * The id "recordId,parentId", for example "15,0" for record 15 and parent 0, makes a second
     * save for the same pair overwrite the first. timeStamp is reset to now on every save.
     */
    internal class SaveAnswerTransaction(private val commentAnswer: CommentAnswer) :
        Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            realmInTransaction.copyToRealmOrUpdate(
                CommentAnswerStoredObject(
                    id = "${commentAnswer.recordId},${commentAnswer.parentId}",
                    anonymousName = commentAnswer.anonymousName,
                    isAnonymous = commentAnswer.isAnonymous,
                    answerText = commentAnswer.answerText,
                    recordId = commentAnswer.recordId,
                    parentId = commentAnswer.parentId,
                    timeStamp = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Upserts a new holder that contains only the given records, while CommentsSaveTransaction
     * appends to the stored holder.
     */
    internal class ReplaceCommentsTransaction(private val comments: Collection<CommentObject>) :
        Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {

            val holder = UserCommentsHolder()
            val records = RealmList<CommentRecord?>()
            records.addAll(comments.map { comment -> AnswerMapper.toRecord(comment) })
            holder.comments = records
            realmInTransaction.copyToRealmOrUpdate(holder)
        }
    }

    /**
     * Reuses the first stored holder, or a new one with an empty list, then appends the mapped
     * records and upserts it. The !! needs the stored holder's comments list to be non-null.
     */
    internal class CommentsSaveTransaction(private val comments: Collection<CommentObject>) :
        Realm.Transaction {
        override fun execute(realmInTransaction: Realm) {
            val currentList = realmInTransaction.where(UserCommentsHolder::class.java).findFirst()
                ?: UserCommentsHolder().apply {
                    comments = RealmList()
                }
            val realmList = currentList.comments!!
            realmList.addAll(comments.map { comment -> AnswerMapper.toRecord(comment) })
            realmInTransaction.copyToRealmOrUpdate(currentList)
        }
    }
}
