// Stand-in for the news part of the news API (see StubServer): menus of the regions, news lists filtered by rubric,
// theme, format or tag with text search and paging, articles, digests built from the articles, stories, live posts,
// article votes, read counters, mistake reports and polls with their votes counted in memory, from
// stubs/server/data/news.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.time.OffsetDateTime

class NewsServer(dataDir: File, private val isSession: (String?) -> Boolean, private val commentsCount: (Long) -> Int) {

    private val gson = Gson()
    private val data = JsonParser.parseString(File(dataDir, "news.json").readText()).asJsonObject
    private val articles = data.getAsJsonArray("articles").map { it.asJsonObject }
    private val userVotes = HashMap<Pair<Long, String>, String>()
    private val pollVoters = HashMap<String, MutableMap<String, List<String>>>()
    private val mistakes = ArrayList<Map<String, String>>()

    /** Answers a request under /api/news/ with its status code and JSON body. */
    @Synchronized
    fun handle(exchange: HttpExchange): Pair<Int, String> {
        val query = StubServer.query(exchange)
        val isMultipart = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("multipart/")
        val (form, arrays) = if (isMultipart) multipart(exchange) else StubServer.form(exchange) to emptyMap()
        val p = { name: String -> query[name] ?: exchange.requestHeaders.getFirst(name) ?: form[name] }
        val region = p("regionId")?.toIntOrNull() ?: 0
        val voter = listOf("X-App-Auth", "X-App-Device-Id", "X-App-Session").firstNotNullOfOrNull { p(it)?.ifEmpty { null } }.orEmpty()
        return when ("${exchange.requestMethod} ${exchange.requestURI.path.removePrefix("/api/news/")}") {
            "GET menu" -> 200 to gson.toJson(regionData(region, "menu"))
            "GET list" -> 200 to list(p, region)
            "GET details" -> details(p("id")?.toLongOrNull(), p("alias"))
            "GET digest" -> 200 to digest(region, p("rubric").orEmpty())
            "GET stories" -> 200 to gson.toJson(mapOf("data" to regionData(region, "stories")))
            "GET auto" -> 200 to gson.toJson(mapOf("data" to regionData(region, "auto")))
            "GET posts" -> 200 to posts(p("recordId")?.toLongOrNull(), p("lastTime")?.toLongOrNull() ?: 0)
            "GET votes" -> 200 to gson.toJson(mapOf("vote" to userVotes[p("recordId")?.toLongOrNull() to voter]))
            "PUT votes" -> vote(p("recordId")?.toLongOrNull(), voter, p("vote").orEmpty())
            "POST hit" -> hit(p("recordId")?.toLongOrNull(), p("X-App-Session"))
            "POST mistakes" -> mistake(form + listOfNotNull(p("X-App-Session")?.let { "session" to it }))
            "POST polls/vote" -> pollVote(p("pollId").orEmpty(), voter, arrays["answers[]"].orEmpty())
            "GET polls" -> 200 to gson.toJson(polls("polls").filter { it.value["recordId"].asLong == p("recordId")?.toLongOrNull() }
                .mapValues { (id, _) -> pollResult(id, voter) })
            "GET polls/images" -> 200 to imagesPoll(p("pollId").orEmpty(), voter)
            "POST polls/images" -> imagesPollAnswer(p("pollId").orEmpty(), voter, p("answerId").orEmpty())
            else -> 404 to """{"detail":"not found: ${exchange.requestMethod} ${exchange.requestURI.path}"}"""
        }
    }

    private fun regionData(region: Int, key: String): JsonElement? = data.getAsJsonObject("regions")
        .let { it.getAsJsonObject("$region") ?: it.entrySet().first().value.asJsonObject }[key]

    private fun clipped(article: JsonObject) = article.deepCopy().apply { BODY_KEYS.forEach { remove(it) } }

    private fun categories(article: JsonObject, key: String) =
        article.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    private fun inRegion(article: JsonObject, region: Int) = region == 0 || article["regionId"].asInt == region

    private fun inCategory(article: JsonObject, subtype: String, id: String) = when (subtype) {
        "tag" -> article.getAsJsonArray("tags")?.any { it.asString.equals(id, true) } == true
        "rubric", "theme", "format" -> categories(article, subtype + "s").any { it["url"].asString == id || it["id"].asString == id }
        else -> true
    }

    private fun list(p: (String) -> String?, region: Int): String {
        val subtype = p("subtype").orEmpty()
        val category = p("categoryId").orEmpty()
        val text = p("filter").orEmpty()
        val found = articles.filter { inRegion(it, region) && (category.isEmpty() || inCategory(it, subtype, category)) }
            .filter { text.isEmpty() || it["header"].asString.contains(text, true) || it["subheader"]?.asString.orEmpty().contains(text, true) }
            .filter { it["publishAt"].asString >= p("dateFrom").orEmpty() }
            .let { l -> if (p("sortType") == "views") l.sortedByDescending { it["viewsCount"].asLong } else l.sortedByDescending { it["publishAt"].asString } }
        val size = p("pageSize")?.toIntOrNull() ?: 20
        val page = found.drop(((p("page")?.toIntOrNull() ?: 1) - 1) * size).take(size).map { clipped(it) }
        val themes = if (subtype == "theme") found.firstOrNull()?.let { a -> categories(a, "themes").filter { it["url"].asString == category } } else null
        return gson.toJson(mapOf("result" to mapOf("data" to mapOf("data" to page, "meta" to mapOf("themes" to themes.orEmpty())))))
    }

    private fun details(id: Long?, alias: String?): Pair<Int, String> {
        val article = articles.firstOrNull { (id != null && it["id"].asLong == id) || (id == null && it["alias"]?.asString == alias) }
            ?: return 404 to """{"detail":"Статья не найдена"}"""
        val served = article.deepCopy().apply { addProperty("commentsCount", commentsCount(this["id"].asLong)) }
        return 200 to gson.toJson(mapOf("article" to mapOf("detailsData" to served)))
    }

    /** The digest's config with each section's data: news sections take the region's (rubric's) newest articles. */
    private fun digest(region: Int, rubric: String): String {
        val digest = data.getAsJsonObject("digest")
        val news = articles.filter { inRegion(it, region) && (rubric.isEmpty() || inCategory(it, "rubric", rubric)) }
            .sortedByDescending { it["publishAt"].asString }
        val sections = digest.getAsJsonObject("config").getAsJsonArray("content").map { it.asJsonObject }.associate { item ->
            val type = item["type"].asString
            val settings = item.getAsJsonObject("settings")
            val offset = settings?.get("offset")?.asInt ?: 0
            val limit = settings?.get("limit")?.asInt ?: 10
            item["path"].asString to when (type) {
                in NEWS_SECTIONS -> mapOf("type" to type, "sectionList" to news.drop(offset).take(limit).map { clipped(it) })
                "opinions" -> mapOf("type" to type, "sectionList" to news.filter { a -> categories(a, "formats").any { it["url"].asString == "opinion" } }
                    .take(limit).map { clipped(it).apply { add("authors", it["authors"]) } })
                else -> digest.getAsJsonObject("sections")[item["path"].asString]
            }
        }
        val header = digest.getAsJsonObject("config").getAsJsonObject("header").entrySet()
            .associate { (_, v) -> v.asJsonObject["path"].asString to regionData(region, v.asJsonObject["path"].asString) }
        return gson.toJson(mapOf("result" to mapOf("config" to digest["config"], "data" to sections + header)))
    }

    private fun posts(recordId: Long?, lastTime: Long): String {
        val posts = articles.firstOrNull { it["id"].asLong == recordId }?.getAsJsonArray("posts")?.map { it.asJsonObject }.orEmpty()
            .filter { OffsetDateTime.parse(it["date"].asString).toEpochSecond() > lastTime }
        return gson.toJson(mapOf("translation_posts" to mapOf("data" to mapOf("posts" to posts))))
    }

    /** A reader's vote on an article, once per reader: a new vote replaces the reader's earlier one in the counts. */
    private fun vote(recordId: Long?, voter: String, vote: String): Pair<Int, String> {
        val votes = articles.firstOrNull { it["id"].asLong == recordId }?.getAsJsonArray("votes")?.map { it.asJsonObject }
        val counter = votes?.firstOrNull { it["name"].asString == vote }
        if (counter == null || voter.isEmpty()) return 400 to """{"status":400}"""
        userVotes.put(recordId!! to voter, vote)?.let { old -> votes.first { it["name"].asString == old }.let { it.addProperty("count", it["count"].asInt - 1) } }
        counter.addProperty("count", counter["count"].asInt + 1)
        return 200 to """{"status":200}"""
    }

    private fun hit(recordId: Long?, session: String?): Pair<Int, String> {
        if (!isSession(session)) return 200 to """{"status":"400","delta":0}"""
        val article = articles.firstOrNull { it["id"].asLong == recordId } ?: return 404 to """{"status":"404","delta":0}"""
        article.addProperty("viewsCount", article["viewsCount"].asLong + 1)
        return 200 to """{"status":"200","delta":1}"""
    }

    private fun mistake(form: Map<String, String>): Pair<Int, String> {
        if (form["text"].isNullOrEmpty() || form["recordId"].isNullOrEmpty()) return 400 to """{"status":400}"""
        mistakes.add(form)
        return 200 to """{"status":200}"""
    }

    private fun polls(key: String): Map<String, JsonObject> = data.getAsJsonObject(key).entrySet().associate { it.key to it.value.asJsonObject }

    private fun pollResult(id: String, voter: String): Map<String, Any?> {
        val poll = polls("polls").getValue(id)
        val voters = pollVoters[id].orEmpty()
        val answers = poll.getAsJsonObject("answers").entrySet().associate { (key, count) -> key to count.asInt + voters.values.count { key in it } }
        return mapOf("answers" to answers, "voted" to voters[voter].orEmpty(), "isMultiple" to poll["isMultiple"].asBoolean,
            "status" to poll["status"].asString, "timeEnd" to poll["timeEnd"].asLong, "totalAsNumber" to poll["totalAsNumber"].asBoolean,
            "users" to poll["users"].asInt + voters.size)
    }

    /** A vote in a poll: known answers only, one of them unless the poll is multiple, once per reader. */
    private fun pollVote(id: String, voter: String, answers: List<String>): Pair<Int, String> {
        val poll = polls("polls")[id] ?: return 404 to """{"detail":"Опрос не найден"}"""
        val known = poll.getAsJsonObject("answers").keySet()
        if (answers.isEmpty() || !known.containsAll(answers) || (answers.size > 1 && !poll["isMultiple"].asBoolean))
            return 400 to """{"detail":"Неверный ответ"}"""
        // A reader without a token votes anonymously: counted, not recognised later.
        val who = voter.ifEmpty { "anonymous-${pollVoters.values.sumOf { it.size }}" }
        pollVoters.getOrPut(id) { HashMap() }.putIfAbsent(who, answers.distinct())
        return 200 to gson.toJson(pollResult(id, who))
    }

    private fun imagesPoll(id: String, voter: String): String {
        val poll = polls("imagesPolls")[id] ?: return """{"answers":[],"votedUsersCount":0}"""
        val voters = pollVoters["images-$id"].orEmpty()
        val answers = poll.getAsJsonObject("answers").entrySet().map { (key, count) ->
            mapOf("id" to key.toLong(), "isVoted" to (voters[voter]?.contains(key) == true), "votesCount" to count.asInt + voters.values.count { key in it })
        }
        return gson.toJson(mapOf("answers" to answers, "votedUsersCount" to poll["votedUsersCount"].asInt + voters.size))
    }

    private fun imagesPollAnswer(id: String, voter: String, answerId: String): Pair<Int, String> {
        val poll = polls("imagesPolls")[id] ?: return 404 to """{"detail":"Опрос не найден"}"""
        if (voter.isEmpty() || !poll.getAsJsonObject("answers").has(answerId)) return 400 to """{"detail":"Неверный ответ"}"""
        pollVoters.getOrPut("images-$id") { HashMap() }.putIfAbsent(voter, listOf(answerId))
        return 200 to imagesPoll(id, voter)
    }

    /** The fields of a multipart form, and the values of its repeated parts by name. */
    private fun multipart(exchange: HttpExchange): Pair<Map<String, String>, Map<String, List<String>>> {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val parts = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split(boundary)
            .filter { it.contains("name=\"") }
            .map { part -> part.substringAfter("name=\"").substringBefore('"') to part.substringAfter("\r\n\r\n").removeSuffix("\r\n") }
        return parts.toMap() to parts.groupBy({ it.first }, { it.second })
    }

    companion object {
        private val BODY_KEYS = listOf("text", "lead", "posts", "cards", "links", "votes", "authors", "alias")
        private val NEWS_SECTIONS = setOf("topNews", "trendingNews", "linearNews", "collectionNews", "listNews")
    }
}
