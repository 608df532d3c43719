/*
 * Converts a comment-answer response object into a Realm-stored entity. The companion map function
 * fills AnswerEntity's mutable, defaulted fields and also converts the nested links, user and
 * parent answer.
 */
package unnamed

import ru.fenroria.news.lib.comments.data.response.AnswersObject

/**
 * Every constructor parameter has a default, so AnswerEntity() can be called with no arguments,
 * which map relies on before it assigns the fields inside apply.
 */
open class AnswerEntity(
         var id: Long = 0L,
         var date: String? = null,
         var directParentId: Long? = null,
         var inTop: Boolean? = null,
         var links: LinksEntity? = null,
         var parentId: Long? = null,
         var parentPosition: Int? = null,
         var text: String? = null,
         var user: UserEntity? = null,
         var votesMinus: Int = 0,
         var votesPlus: Int = 0,
         var parent: AnswerEntity? = null,
         var recordId: Long? = null ) : RealmModel {
    companion object {
        fun map(answersObject: AnswersObject?): AnswerEntity? {
            // A null response yields a null entity rather than an empty one.
            return if (answersObject == null) {
                null
            } else{
                AnswerEntity().apply {
                    // id, votesMinus and votesPlus are non-nullable here, so a value missing from
                    // the response becomes 0, while the other fields keep null.
                    id = answersObject.id ?: 0
                    date = answersObject.date
                    directParentId = answersObject.directParentId
                    inTop = answersObject.inTop
                    links = map(answersObject.links)
                    parentId = answersObject.parentId
                    parentPosition = answersObject.parentPosition
                    text = answersObject.text
                    user = map(answersObject.user)
                    votesMinus = answersObject.votesMinus ?: 0
                    votesPlus = answersObject.votesPlus ?: 0
                    parent = map(answersObject.parentAnswersObject)
                    recordId = answersObject.recordId
                }
            }
        }
    }
}
