// Stand-in for the news site's authorization and user servers (part of StubServer): sessions, sign-in,
// registration confirmed by a code, password restore, the site rules, user profiles and accounts, all in memory.
// Registered users start from data/users.json; a confirmation code is printed to the log and shown in the answer.
package stubs.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.Headers
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

class AuthServer(dataDir: File) {

    class User(
        val id: Long, val login: String, var password: String, val nick: String = "", val email: String = "",
        val sex: String = "", val avatar: String = "", val link: String = "", val about: String = "",
        val birthday: String = "", val registerDate: String = "", val trusted: Boolean = false,
        val hasProfile: Boolean = false, val blocked: Boolean = false, var pending: Boolean = false
    )

    class Answer(val code: Int, val body: Any)

    private val gson = Gson()
    private val rules = File(dataDir, "rules.html").readText()
    private val users = ConcurrentHashMap<String, User>()
    private val sessions = ConcurrentHashMap.newKeySet<String>()
    private val tokens = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, String>()
    private val nextId: AtomicLong

    init {
        val list: List<User> = gson.fromJson(File(dataDir, "users.json").readText(), object : TypeToken<List<User>>() {}.type)
        list.forEach { users[it.login.lowercase()] = it }
        nextId = AtomicLong(list.maxOf { it.id })
    }

    fun hasSession(token: String?) = token in sessions

    /**
     * The answer as JSON, or null when no endpoint here has this method and path.
     */
    fun handle(method: String, path: String, headers: Headers, query: Map<String, String>, form: Map<String, String>): Pair<Int, String>? {
        val session = headers.getFirst("X-App-Session")?.takeIf { it in sessions }
        val user = headers.getFirst("X-App-Auth")?.let { tokens[it] }
        val login = form["login"].orEmpty().trim()
        val answer = when ("$method ${path.removePrefix("/api/")}") {
            "GET auth/session" -> ok(mapOf("session" to UUID.randomUUID().toString().also { sessions.add(it) }))
            "POST auth/login" -> login(login, form["password"].orEmpty())
            "GET auth/rules" -> ok(mapOf("static_page" to mapOf("data" to mapOf("text" to rules))))
            "POST auth/register" -> session?.let { register(login, form["password"].orEmpty()) } ?: noSession()
            "POST auth/register/code" -> session?.let { resendCode(login) } ?: noSession()
            "PUT auth/register" -> session?.let { confirm(login, form["code"].orEmpty()) } ?: noSession()
            "POST auth/restore" -> session?.let { restore(login) } ?: noSession()
            "POST auth/restore/password" -> session?.let { changePassword(login, form["code"].orEmpty(), form["password"].orEmpty()) } ?: noSession()
            "GET users/profile" -> profile(query["profileId"]?.toLongOrNull() ?: user?.id, user)
            "GET users/account" -> user?.let { ok(mapOf("hasProfile" to it.hasProfile)) } ?: error(401, "Требуется авторизация")
            "PUT users/ban" -> user?.let { ban(it, form["userId"]?.toLongOrNull()) } ?: error(401, "Требуется авторизация")
            else -> return null
        }
        return answer.code to gson.toJson(answer.body)
    }

    private fun login(login: String, password: String): Answer {
        val user = users[login.lowercase()]
        return when {
            user == null -> error(400, "Пользователь не найден")
            user.password != password -> error(400, "Неверно введён логин или пароль")
            user.blocked -> error(403, "Пользователь деактивирован")
            user.pending -> error(403, "Регистрация не подтверждена")
            else -> ok(mapOf("token" to UUID.randomUUID().toString().also { tokens[it] = user }, "userId" to user.id.toString()))
        }
    }

    private fun register(login: String, password: String): Answer {
        if (login.isEmpty() || password.isEmpty()) return error(400, "Введите логин и пароль")
        val user = User(nextId.incrementAndGet(), login, password, email = if ('@' in login) login else "", pending = true)
        if (users.putIfAbsent(login.lowercase(), user) != null) return error(400, "Пользователь уже существует")
        return sendCode(login, "Код подтверждения регистрации")
    }

    private fun resendCode(login: String): Answer {
        val user = users[login.lowercase()] ?: return error(400, "Пользователь не найден")
        return if (user.pending) sendCode(login, "Код подтверждения регистрации") else error(400, "Пользователь уже существует")
    }

    private fun confirm(login: String, code: String): Answer {
        val user = users[login.lowercase()] ?: return error(400, "Пользователь не найден")
        if (!user.pending || !codes.remove(login.lowercase(), code)) return error(400, "Неверный код")
        user.pending = false
        return ok(mapOf("detail" to "Регистрация подтверждена", "status" to "200"))
    }

    private fun restore(login: String): Answer {
        val user = users[login.lowercase()]
        if (user == null || user.pending) return error(400, "Пользователь с таким логином не найден")
        return sendCode(login, "Код для смены пароля")
    }

    private fun changePassword(login: String, code: String, password: String): Answer {
        val user = users[login.lowercase()] ?: return error(400, "Пользователь с таким логином не найден")
        return when {
            codes[login.lowercase()] != code -> error(400, "Неверный код")
            password.length < 6 -> error(400, "Пароль должен быть не короче 6 символов")
            password == user.password -> error(400, "Пароль не должен совпадать с прежним")
            else -> {
                codes.remove(login.lowercase())
                user.password = password
                ok(mapOf("detail" to "Пароль изменён", "status" to "200"))
            }
        }
    }

    /**
     * Another user's profile leaves out the email.
     */
    private fun profile(id: Long?, viewer: User?): Answer {
        val user = users.values.firstOrNull { it.id == id && !it.pending } ?: return error(404, "Пользователь не найден")
        return ok(mapOf("id" to user.id, "nick" to user.nick, "avatar" to user.avatar, "sex" to user.sex,
            "link" to user.link, "email" to if (viewer === user) user.email else "", "about" to user.about,
            "birthday" to user.birthday, "registerDate" to user.registerDate, "trusted" to user.trusted))
    }

    private fun sendCode(login: String, what: String): Answer {
        val code = Random.nextInt(1000, 10000).toString()
        codes[login.lowercase()] = code
        println("StubServer: $what для $login: $code")
        return ok(mapOf("detail" to "$what отправлен: $code", "status" to "200"))
    }

    /** The users each user has hidden the comments of. */
    private val bans = ConcurrentHashMap<Long, MutableSet<Long>>()

    private fun ban(viewer: User, userId: Long?): Answer {
        if (userId == null || users.values.none { it.id == userId }) return error(404, "Пользователь не найден")
        if (userId == viewer.id) return error(400, "Нельзя скрыть свои комментарии")
        bans.getOrPut(viewer.id) { ConcurrentHashMap.newKeySet() }.add(userId)
        return ok(mapOf("detail" to "Комментарии пользователя скрыты", "status" to "200"))
    }

    /**
     * The signed-in user's profile edit (name 3 to 35 characters, about at most 250); [avatarUrl] gives the address
     * of a newly sent avatar, if any. The answer is the saved profile.
     */
    fun updateProfile(token: String?, form: Map<String, String>, avatarUrl: (Long) -> String?): Pair<Int, String> {
        val user = token?.let { tokens[it] } ?: return error(401, "Требуется авторизация").let { it.code to gson.toJson(it.body) }
        val nick = form["nick"].orEmpty().trim()
        val about = form["about"].orEmpty()
        val answer = when {
            nick.length !in 3..35 -> error(400, "Имя должно быть от 3 до 35 символов")
            about.length > 250 -> error(400, "О себе: не больше 250 символов")
            else -> {
                val updated = User(user.id, user.login, user.password, nick, user.email, form["sex"].orEmpty(),
                    avatarUrl(user.id) ?: form["avatar"].orEmpty(), user.link, about, form["birthday"].orEmpty(),
                    user.registerDate, user.trusted, true, user.blocked, user.pending)
                users[user.login.lowercase()] = updated
                tokens.replaceAll { _, u -> if (u === user) updated else u }
                profile(updated.id, updated)
            }
        }
        return answer.code to gson.toJson(answer.body)
    }

    private fun ok(body: Any) = Answer(200, body)

    private fun error(code: Int, detail: String) = Answer(code, mapOf("detail" to detail, "status" to code.toString()))

    private fun noSession() = error(400, "Требуется сессия")
}
