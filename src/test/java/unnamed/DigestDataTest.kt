package unnamed

import io.realm.Realm
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.fenroria.news.lib.core.CoreApp

@RunWith(RobolectricTestRunner::class)
class DigestDataTest {

    private val component get() = (RuntimeEnvironment.getApplication() as CoreApp).component() as AppComponent

    private val repository get() = component.newsRepository

    private fun digest(rubric: String) = repository.getDigestData(DigestParams(DeviceType.Phone, rubric)).blockingIterable().toList()

    private fun news(config: ConfigSnapshot, rubric: String) = config.configList.associate { section ->
        section.category to repository.getNewsListContainer(NewsListRequest(section.path, rubric, limit = section.limit, offset = section.offset))
            .blockingGet().newsList.map { it.id }
    }

    @Before
    fun forgetStoredNews() = Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }.let { }

    @Test
    fun digestConfigComesFromTheServerIsKeptAndChoosesTheRubric() {
        // Nothing stored yet: the empty stored config, then the server's, kept.
        val root = digest("").also { assertEquals(listOf(0, 8), it.map { c -> c.configList.size }) }.last()
        assertEquals(listOf("widget", "topNews", "linearNews", "trendingNews", "photosOfTheDay", "videosOfTheDay", "opinions", "listNews"),
            root.configList.map { it.category })
        assertEquals(listOf(4L), news(root, "")["topNews"])
        assertEquals(listOf(1L, 3L), news(root, "")["linearNews"])
        assertEquals(setOf(701L, 702L), repository.getRubricBundle("", 10).blockingGet().photos!!.map { it.id }.toSet())
        // Fresh in storage: served from there alone.
        assertEquals(1, digest("").size)
        // A rubric's digest holds that rubric's news.
        assertEquals(listOf(6L), news(digest("sport").last(), "sport")["topNews"])

        // The digest interactor of the app graph builds the config into its sections: the fixed head, the header
        // widget, the config's sections with their news, and the banner; the opinions section (none stored) is dropped.
        val noAds = object : AdsHandler<DigestSection> {
            override fun invoke(items: MutableList<in DigestSection>) {}
        }
        val built = component.digestInteractor.execute(DigestParams(DeviceType.Phone, ""), noAds).blockingIterable().last()
        assertEquals(listOf("GreetingItem", "AdsPlaceholder", "DateSection", "WidgetsSectionItem", "ItemsSection", "NewsSection",
            "PhotosSection", "SectionsContainer", "BannerSection"), built.sections().map { it::class.simpleName })
        assertEquals(listOf(setOf(4L), setOf(1L, 3L)), built.sections().filter { it.news().isNotEmpty() }.map { it.news().keys })
        assertEquals(listOf("Header", "ArticleTileItem", "SubtitleItem"), built.sections()[4].items().map { it::class.simpleName })
        assertEquals(setOf(701L, 702L), built.photos.map { it.id }.toSet())
        assertEquals(1, built.articles.size)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }
}
