package unnamed

import java.util.Collections

/**
 * Новость
 */
data class NewsDetails(
        // идентификатор новости
        val id: Long,
        // названия авторов
        val authors: List<String> = Collections.emptyList(),
        // число комментариев
        val commentsCount: Long = 0,
        // коммерческая метка
        val commercialLabel: Badge? = null,
        // ссылка на веб
        val customUrl: String = "",
        // данные формата новости
        val formats: List<ContentFormat> = Collections.emptyList(),
        // заголовок
        val title: String = "",
        // ключевые слова заголовка
        val headerKeywords: List<String> = Collections.emptyList(),
        // возможность комментирования
        val isCommentsAllowed: Boolean = false,
        // флаг коммерческого контента
        val isCommercial: Boolean = false,
        // флаг криминальных новостей
        val isCriminal: Boolean = false,
        // флаг содержимого для взрослых
        val isMatureContent: Boolean = false,
        val isValidated: Boolean = false,
        // список ссылок
        val links: List<Link> = Collections.emptyList(),
        // главное изображение статьи
        val mainPhoto: Photo? = null,
        // список параграфов новости
        val posts: List<ParagraphBlock> = Collections.emptyList(),
        // время публикации
        val publishAt: String = "",
        // список категорий, к которым принадлежит новость
        val rubrics: List<ContentFormat> = Collections.emptyList(),
        // идентификатор комментариев
        private val rugionCommentsUuid: String = "",
        // список ссылок для социальных сетей
        val socialShare: List<String> = Collections.emptyList(),
        // вводный текст
        val subheader: String = "",
        // источник и имена авторов
        val sourceAndAuthors: String = "",
        // список ключевых тегов новости
        val tags: List<String> = Collections.emptyList(),
        // список подробностей новости
        val detailsList: List<Detail> = Collections.emptyList(),
        // список тем для новости
        val themes: List<ContentFormat> = Collections.emptyList(),
        // тренд новости
        val trend: Trend = Trend.NONE,
        // вид новости
        val type: String = "",
        // список результатов тестирования
        val testResults: List<TestResult> = Collections.emptyList(),
        // число тестовых заданий
        val totalTestCount: Int = 0,
        // статус новости
        val updatesStatus: String = "",
        // ссылка на web
        val url: String = "",
        // ссылка на комментирования
        val urlComments: String = "",
        // число просмотров
        val viewsCount: Long = 0,
        // время последнего обновления
        val updateTimeStamp: Long = 0L,
        // признак того, что статья находится в списке избранных
        var isFavorite: Boolean = false,
        // время последнего чтения
        var lastVisitedTimeStamp: Long = 0L,
        // внешний вид новости
        var appearance: Appearance = Appearance.UNSPECIFIED,
        val votes: List<Vote> = emptyList(),
        // пользовательский ответ
        private val userVote: String = "",
        // имя темы
        val metaThemeName: String = "",
        // данные для формата карточек
        val cardList: List<Card> = Collections.emptyList(),
        // БАА
        val isBaa: Boolean = false,
        // противопоказания
        val isContraindications: Boolean = false,
        // лид новости
        val leadList: List<Detail> = Collections.emptyList()
) {

    /**
     * @return если непрустой вернуть [customUrl] иначе вернуть [url]
     */
    val displayUrl: String
        get() = if (hasCustomUrl) customUrl else url

    val newsId: Long get() = id

    /**
     * идентификатор комментариев новости
     */
    val commentUuid: String
        get() = rugionCommentsUuid

    /**
     * существование пользовательской ссылки
     */
    val hasCustomUrl: Boolean
        get() = customUrl.isNotEmpty()

    /**
     * пустая новость
     */
    fun isEmpty(): Boolean {
        // Only the -1 id marks an empty item, as made by empty(). Other fields are not checked, so
        // an item with id -1 and a title still counts as empty.
        return id == -1L
    }

    // Exact, case-sensitive match with "started". The default empty status gives false.
    val isStarted: Boolean
        get() = updatesStatus == "started"

    // лонгрид с веб-ссылкой либо новость с пользовательской ссылкой
    val isLongread: Boolean
        get() = type.contains("longread") && url.isNotEmpty() || customUrl.isNotEmpty()

    companion object {

        fun empty(): NewsDetails {
            // Every other field keeps its default: empty strings and lists, zero counts, null
            // photo and badge, Trend.NONE and Appearance.UNSPECIFIED.
            return NewsDetails(-1)
        }
    }
}
