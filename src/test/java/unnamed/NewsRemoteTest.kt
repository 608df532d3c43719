/*
 * Calls the app's news provider against a StubServer, started once for the class by a class rule,
 * and checks that the digest, articles, votes and poll results come through the mappers. kinds
 * reads which parts of each article block are filled, using reflection. The second test points the
 * config host at an unreachable address, with Rx error and io hooks installed, and builds the news
 * repository to check that no error reaches RxJava's global handler. That test restores the hooks
 * and the host in finally, so later tests see the served url again.
 */
package unnamed

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.data.storage.entities.details.BlockElement
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NewsRemoteTest {

    /**
     * The getter reads the current application's component on each access.
     */
    private val provider get() = ((RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent).newsProvider

    /** The kinds of blocks an article's body was made of: the names of the filled parts of each block. */
    private fun kinds(blocks: List<BlockElement>?) = blocks.orEmpty().flatMap { block ->
        BlockElement::class.java.declaredFields.filter { it.isAccessible = true; it.get(block) != null }.map { it.name }
    }

    @Test
    fun digestAndArticlesComeThroughTheMappersAndVotesAreCounted() {
        val digest = provider.getDigest("").blockingGet()
        assertEquals((1L..7L).toSet(), digest.newsList.map { it.id }.toSet())
        // The digest's path entry named "top" points to the article with id 4.
        assertEquals(4L, digest.path!!.single { it.path == "top" }.newsId)
        assertEquals(listOf("widget", "topNews", "linearNews", "trendingNews", "photosOfTheDay", "videosOfTheDay", "opinions", "listNews"),
            digest.config.sortedBy { it.position }.map { it.sectionType })
        assertEquals(listOf(701L, 702L), digest.photoList!!.map { it.id })
        assertEquals("Полёт над мостом", digest.videoList!!.single().header)
        assertEquals(5L, digest.opinionList!!.single().id)
        assertEquals("Тюмень", digest.weather!!.city)
        assertEquals(98.7, digest.currency!!.euroValue, 0.0)
        assertEquals(4, digest.traffic!!.level)

        // Articles can be fetched by numeric id or by string key, both for region 72.
        val bridge = provider.getNewsDetails(1, null, 72).blockingGet()
        assertEquals("В Тюмени открыли новый мост через Туру", bridge.header)
        assertEquals(listOf("paragraph", "paragraph", "table", "quote", "inset", "reference", "photo", "gallery", "doublePhoto", "video",
            "iframeStored", "gif"), kinds(bridge.detailsList))
        assertEquals(listOf("audio", "instagram", "logo", "document", "disclaimer", "opinionDisclaimer", "customWidget", "feedback"),
            kinds(provider.getNewsDetails(null, "news-2", 72).blockingGet().detailsList).drop(1))
        val zoo = provider.getNewsDetails(3, null, 72).blockingGet()
        assertEquals(listOf("paragraph", "pollStored", "pollStored", "testStored", "imagesPoll", "yesNoTestStored"), kinds(zoo.detailsList))
        assertEquals(1, zoo.testResults!!.size)
        val live = provider.getNewsDetails(4, null, 72).blockingGet()
        assertEquals(listOf(3, 2), listOf(live.posts!!.size, live.cards!!.size))

        // The vote is sent first, so the later read returns it.
        assertTrue(provider.sendUserVote(1, 72, "like").blockingGet())
        assertEquals("like", provider.getUserVote(1, 72).blockingGet())
        val vote = provider.getPollResult(PollVote(3, "42", arrayOf("2"), 72)).blockingGet()
        // The poll result counts 8 for answer "2", which covers the vote just sent.
        assertEquals(8L, vote.answers!!.single { it.id == "2" }.result)
    }

    @Test
    fun withTheServerUnreachableTheAppsNewsRepositoryLeavesNoUnhandledError() {
        val errors = mutableListOf<Throwable>()
        // Collects errors that RxJava could not deliver to any subscriber, instead of letting them
        // crash the test.
        RxJavaPlugins.setErrorHandler { errors += it }
        // The io work runs at once, so it is done when the repository is made.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Port 1 on the local host is used as an address nothing answers.
        System.setProperty(StubServer.CONFIG_HOST_PROPERTY, "http://127.0.0.1:1")
        try {
            ((RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent).newsRepository
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.reset()
            System.setProperty(StubServer.CONFIG_HOST_PROPERTY, server.url)
        }
    }

    companion object {
        /**
         * One server for the whole class, run by a JUnit class rule; its url restores the host
         * after the offline test.
         */
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
