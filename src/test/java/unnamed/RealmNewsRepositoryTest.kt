/*
 * Round-trips a parsed article through RealmNewsRepository on the default Realm. A
 * NewsDetailsResponse with text, photo, quote and gallery blocks is parsed, saved, loaded by id
 * and compared item by item. The @After step deletes the default Realm's files so each test starts
 * with an empty store.
 */
package unnamed

import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.fenroria.news.lib.news.data.response.ArticleResponseObject
import ru.fenroria.news.lib.news.data.response.DetailsDataResponseObject
import ru.fenroria.news.lib.news.data.response.GalleryResponseObject
import ru.fenroria.news.lib.news.data.response.NewsDetailsResponse
import ru.fenroria.news.lib.news.data.response.PhotoBlockResponseObject
import ru.fenroria.news.lib.news.data.response.QuoteResponseObject
import ru.fenroria.news.lib.news.data.response.TextBlockResponseObject
import ru.fenroria.news.lib.news.data.response.mapper.parse

class RealmNewsRepositoryTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * repository.
     */
    private val repository = RealmNewsRepository(RealmWrapperImpl())

    @After
    fun clear() {
        // Takes the default configuration from an opened instance and deletes that Realm, so saved
        // articles do not carry over into the next test.
        Realm.getDefaultInstance().use { realm -> Realm.deleteRealm(realm.configuration) }
    }

    @Test
    fun storedArticleIsReadBackByIdWithItsBlocksAsItems() {
        // parse() maps the response to the stored article type and may return null. The !! makes a
        // failed parse fail the test here.
        val article = NewsDetailsResponse(ArticleResponseObject(DetailsDataResponseObject(
            id = 42,
            header = "Мост открыли",
            text = listOf(
                TextBlockResponseObject("<p>Первый абзац</p><p>Второй абзац</p>"),
                PhotoBlockResponseObject(author = "Иванов", description = "Мост", width = 800, height = 600),
                QuoteResponseObject("Ездить стало проще", "Мэр"),
                GalleryResponseObject(listOf(PhotoBlockResponseObject(description = "А"), PhotoBlockResponseObject(description = "Б")))
            )
        ))).parse()!!

        // saveNewsDetails reports success as a Boolean.
        assertTrue(repository.saveNewsDetails(article))
        val details = repository.loadNewsDetails(42, null).details

        assertEquals("Мост открыли", details.title)
        val items = details.detailsList
        // The one text block holding two <p> elements becomes two paragraph items. That puts the
        // photo at index 2, the quote at 3 and the gallery at 4.
        assertEquals(listOf("Первый абзац", "Второй абзац"), items.take(2).map { (it as ParagraphContent).text })
        val photo = items[2] as Photo
        assertEquals(Triple("Мост", "Иванов", 800), Triple(photo.description, photo.author, photo.width))
        val quote = items[3] as QuoteItem
        assertEquals("Ездить стало проще" to "Мэр", quote.text to quote.author)
        val gallery = items[4] as ItemsHolder
        // Gallery photos are numbered from 1 in their order: A is 1 and B is 2.
        assertEquals(listOf("А" to 1, "Б" to 2), gallery.items.map { it.description to it.position })
        // Loading id 7, which was never saved, gives empty details rather than an error.
        assertTrue(repository.loadNewsDetails(7, null).details.isEmpty())
    }
}
