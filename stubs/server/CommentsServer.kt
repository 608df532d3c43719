// Stand-in for the comments part of the news API (see StubServer): article comments with their answers, posting,
// votes, complaints and the answers to a user, kept in memory from stubs/server/data/comments.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class CommentsServer(dataDir: File) {

    private data class Comment(
        val id: Long, val recordId: Long, val parentId: Long, val user: JsonObject, val date: String,
        val text: String, var votesPlus: Int, var votesMinus: Int
    )

    private val gson = Gson()
    private val data = JsonParser.parseString(File(dataDir, "comments.json").readText()).asJsonObject
    private val users = data.getAsJsonArray("users").associate { it.asJsonObject["id"].asLong to it.asJsonObject }
    private val comments = data.getAsJsonArray("comments").map { it.asJsonObject }.map {
        Comment(it["id"].asLong, it["recordId"].asLong, it["parentId"].asLong, users.getValue(it["userId"].asLong),
            it["date"].asString, it["text"].asString, it["votesPlus"].asInt, it["votesMinus"].asInt)
    }.toMutableList()
    private val readAnswers = HashSet<Long>()
    private val complaints = ArrayList<Map<String, Any>>()

    /** Answers a request under /api/comments with its status code and JSON body. */
    @Synchronized
    fun handle(method: String, path: String, query: Map<String, String>, token: String, form: Map<String, String>): Pair<Int, String> {
        val needsAuth = (method != "GET" && path != "/api/comments") || path.startsWith("/api/comments/answers")
        if (needsAuth && token.isEmpty()) return 401 to """{"detail":"Требуется авторизация"}"""
        return when ("$method ${path.removePrefix("/api/comments")}") {
            "GET " -> 200 to page(query)
            "GET /new" -> 200 to newComments(query)
            "POST " -> 200 to gson.toJson(json(post(form)))
            "PUT /votes" -> vote(query)
            "GET /rules" -> 200 to gson.toJson(mapOf("static_page" to mapOf("data" to mapOf("text" to data["rules"].asString))))
            "GET /complaints/reasons" -> 200 to gson.toJson(mapOf("data" to data["reasons"], "error" to null, "statusCode" to 200, "type" to "success"))
            "POST /complaints" -> 200 to complain(form)
            "GET /answers/count" -> 200 to """{"total":${unreadAnswers(query).size}}"""
            "GET /answers" -> 200 to answers(query)
            "DELETE /answers" -> 200 to markRead(query)
            "GET /user" -> 200 to userComments(query)
            else -> 404 to """{"detail":"not found: $method $path"}"""
        }
    }

    /** The number of an article's comments, answers included. */
    @Synchronized
    fun count(recordId: Long) = comments.count { it.recordId == recordId }

    private fun page(query: Map<String, String>): String {
        val record = comments.filter { it.recordId == query["recordId"]?.toLong() }
        val top = record.filter { it.parentId == 0L }.sortedBy { it.date }
            .let { if (query["sort"] == "desc") it.reversed() else it }
        val size = query["pageSize"]?.toInt() ?: 20
        val branches = top.drop(((query["page"]?.toInt() ?: 1) - 1) * size).take(size).map { branch(it) }
        val rated = record.sortedByDescending { it.votesPlus - it.votesMinus }
        val topComments = mapOf(
            "votes" to rated.filter { it.votesPlus - it.votesMinus > 0 }.take(3).map { topJson(it) },
            "positive" to record.sortedByDescending { it.votesPlus }.take(3).map { topJson(it) },
            "negative" to record.sortedByDescending { it.votesMinus }.take(3).map { topJson(it) },
            "popular" to record.sortedByDescending { childrenOf(it).size }.take(3).map { topJson(it) })
        return gson.toJson(mapOf(
            "comments" to mapOf("data" to mapOf("commentBranches" to branches,
                "meta" to mapOf("commentsCount" to record.size, "total" to top.size)),
                "error" to null, "statusCode" to 200, "type" to "success"),
            "top_comments" to mapOf("data" to topComments)))
    }

    private fun newComments(query: Map<String, String>): String {
        val latest = comments.filter { it.recordId == query["recordId"]?.toLong() && it.parentId == 0L }
            .sortedByDescending { it.date }.take(10)
        return gson.toJson(mapOf("comments" to mapOf("data" to mapOf("data" to latest.map { json(it) }))))
    }

    private fun post(form: Map<String, String>): Comment {
        val nick = form["nick"].orEmpty()
        val user = users.values.firstOrNull { it["nick"].asString == nick }
            ?: JsonObject().apply { addProperty("id", 0); addProperty("nick", nick) }
        val comment = Comment((comments.maxOfOrNull { it.id } ?: 0) + 1, form.getValue("recordId").toLong(),
            form["parentId"]?.toLong() ?: 0, user, OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern(DATE_PATTERN)),
            form.getValue("text"), 0, 0)
        comments.add(comment)
        return comment
    }

    private fun vote(query: Map<String, String>): Pair<Int, String> {
        val comment = comments.firstOrNull { it.id == query["commentId"]?.toLong() }
            ?: return 404 to """{"detail":"Комментарий не найден"}"""
        if (query["vote"] == "plus") comment.votesPlus++ else comment.votesMinus++
        return 200 to gson.toJson(json(comment))
    }

    private fun complain(form: Map<String, String>): String {
        val comment = comments.firstOrNull { it.id == form["commentId"]?.toLong() }
        val reasonKnown = data.getAsJsonArray("reasons").any { it.asJsonObject["id"].asString == form["reason"] }
        if (comment == null || !reasonKnown) return """{"data":null,"error":"Неверная жалоба"}"""
        val complaint = mapOf("id" to "${complaints.size + 1}", "commentId" to comment.id, "recordId" to "${comment.recordId}",
            "createdAt" to OffsetDateTime.now().withNano(0).toString(), "text" to form["text"].orEmpty())
        complaints.add(complaint)
        return gson.toJson(mapOf("data" to complaint, "error" to null))
    }

    private fun unreadAnswers(query: Map<String, String>): List<Comment> {
        val profileId = query["profileId"]?.toLongOrNull() ?: return emptyList()
        return comments.filter { answer ->
            answer.id !in readAnswers && answer.user["id"].asLong != profileId &&
                comments.any { it.id == answer.parentId && it.user["id"].asLong == profileId }
        }
    }

    private fun answers(query: Map<String, String>): String {
        val answers = unreadAnswers(query)
        val parents = answers.map { a -> comments.first { it.id == a.parentId } }.associate { "${it.id}" to answerJson(it) }
        return gson.toJson(mapOf("data" to mapOf("answers" to answers.map { answerJson(it) }, "parents" to parents)))
    }

    private fun markRead(query: Map<String, String>): String {
        val ids = query["ids"].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        readAnswers.addAll(ids)
        return """{"read":${ids.size}}"""
    }

    private fun userComments(query: Map<String, String>): String {
        val own = comments.filter { it.user["id"].asLong == query["profileId"]?.toLong() }.sortedByDescending { it.date }
        val size = query["pageSize"]?.toInt() ?: 20
        val page = own.drop(((query["page"]?.toInt() ?: 1) - 1) * size).take(size)
        return gson.toJson(mapOf("comments" to mapOf("data" to mapOf("data" to page.map { json(it) })), "total" to own.size))
    }

    private fun childrenOf(c: Comment) = comments.filter { it.parentId == c.id }.sortedBy { it.date }

    private fun branch(c: Comment): Map<String, Any> = mapOf("data" to json(c), "children" to childrenOf(c).map { branch(it) })

    private fun json(c: Comment) = mapOf("id" to c.id, "date" to c.date, "parentId" to c.parentId, "text" to c.text,
        "user" to c.user, "votesPlus" to c.votesPlus, "votesMinus" to c.votesMinus,
        "inTop" to (c.votesPlus - c.votesMinus >= 10), "links" to links(c))

    private fun topJson(c: Comment) = json(c) + mapOf("childrenCount" to childrenOf(c).size,
        "rating" to c.votesPlus - c.votesMinus, "votes" to c.votesPlus + c.votesMinus)

    private fun answerJson(c: Comment) = json(c) + mapOf("directParentId" to c.parentId, "recordId" to c.recordId)

    /** The article's comments page on the site, and the comment's own (the app reads the record id from both). */
    private fun links(c: Comment) = mapOf("comment" to "$SITE/text/${c.recordId}/comments/${c.id}/", "thread" to "$SITE/text/${c.recordId}/comments/")

    private companion object {
        /** The news site (the host of the articles' urls in news.json). */
        const val SITE = "https://news.example"

        /** Dates as the app reads them (DateUtils' isoDateTimeFormat): an RFC 822 offset, like 2024-05-10T09:15:00+0500. */
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssxx"
    }
}
