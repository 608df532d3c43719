/*
 * A Realm-stored author with every field nullable, plus a mapper from the server's UserObject.
 */
package unnamed

import io.realm.RealmObject
import ru.fenroria.news.lib.comments.data.response.UserObject

/**
 * The author of a stored answer.
 */
open class UserEntity(
    var avatar: String? = null,
    var email: String? = null,
    var id: Long? = null,
    var link: String? = null,
    var nick: String? = null,
    var sex: String? = null,
    var trusted: Boolean? = null
) : RealmObject()

/**
 * A null user maps to null; otherwise each field is copied across unchanged.
 */
fun map(user: UserObject?): UserEntity? =
    user?.let { UserEntity(it.avatar, it.email, it.id, it.link, it.nick, it.sex, it.trusted) }
