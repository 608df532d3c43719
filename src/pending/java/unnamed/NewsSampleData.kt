/*
 * Builds fixed sample data for a news digest: a private list of standalone NewsDetails posts, and
 * buildScreens, which assembles an ordered list of DigestSection values from inline literals.
 * buildScreens creates a fresh ArrayList and appends one Screen built from weather, coordinates
 * and theme values. It then appends eight NewsSection values, each a Header followed by
 * NewsItemWrapper entries. Nothing is read from outside and no state survives between calls, so
 * the output depends only on the literals in the source. The order of the add calls is the order
 * callers receive.
 */
package unnamed

import java.util.Collections

/**
 * Seven sample posts built with named arguments. Each carries exactly one ContentFormat with id 1
 * and an empty type, and the formats differ only in title. Every entry passes timezoneOffset 125
 * and commentsCount 2524. Each Photo gets a URL, two strings and then 600, 600, all positionally,
 * so their meaning is fixed by Photo's parameter order. Only the fourth and seventh entries pass
 * badge and isAd = true. The other entries omit both, and because those calls compile, NewsDetails
 * must declare defaults for them. listOf yields a read-only List, and the val is private to this
 * file.
 */
private val posts: List<NewsDetails> = listOf(
    NewsDetails(
        id = 54468111,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Новости",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/65726d285a2243aaf422bf0ba1f38e8b0aba3673##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        authors = listOf("Олег Смирнов"),
        title = "Истерики и очереди перед осмотром в садик и школу заменят акулой-кошкой",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 2,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Недвижимость",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/898c3279c0793c3a12382e47611e449200008472##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        authors = listOf("Олег Смирнов"),
        title = "В Новосибирске увеличилось количество квартирных краж",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 3,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Недвижимость",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/4e582c7446046169867e999a8e33d690078bc673##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        authors = listOf("Олег Смирнов"),
        title = "В продаже появились просторные квартиры в престижном сданном доме",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 4,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Авто",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/690be931cd44f0e9cdda4109a5a0ad7d06c5b6d2##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        badge = Badge(
            text = "Реклама",
            backgroundColor = -1,
            textColor = -1
        ),
        isAd = true,
        authors = listOf("Олег Смирнов"),
        title = "Премьера автоновинок: официальный дилер Nordvik приглашает на презентацию 31 мая. Приходите, не пожалеете!",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 5,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Авто",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/9a50b15438e771a2918e03a38f43ca9209b829bd##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        authors = listOf("Олег Смирнов"),
        title = "Газпром нефть» вывела на рынок новое топливо G-Drive с октановым числом 100",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 6,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Авто",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/fb81b2cb9e46ecc3967f761325e0319a0402cdd5##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        authors = listOf("Олег Смирнов"),
        title = "К врачу вне очереди: в клиниках начали работать личные кураторы пациентов",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    ),
    NewsDetails(
        id = 6,
        formats = listOf(
            ContentFormat(
                id = 1,
                title = "Авто",
                type = ""
            )
        ),
        timezoneOffset = 125,
        biggestImage = Photo(
            "https://static.news.example/news/99/preview/53cab85b46a722cf26f0552b084ed4590f9bc9c0##jpg",
            "Дети не плачут - у них есть акула",
            "Олег Смирнов",
            600, 600
        ),
        badge = Badge(
            text = "Партнерский материал",
            backgroundColor = -1,
            textColor = -1
        ),
        isAd = true,
        authors = listOf("Олег Смирнов"),
        title = "Йогурт на дом: «Тихая роща» начали доставлять молочную продукцию",
        publicationDate = "15.06 12:44",
        commentsCount = 2524
    )
)

/**
 * Returns a newly built list on every call, with nine entries: one Screen, then eight NewsSection
 * values. Nothing is cached or shared between calls, so every call constructs all 50
 * NewsItemWrapper objects, 8 Header objects and the Screen again. Callers therefore get
 * independent object graphs from separate calls. The declared return type is the read-only List
 * interface, so Kotlin callers cannot add to or remove from the result through that type. To add a
 * section, append another digest.add before the return; its position in the result follows the
 * order of the add calls.
 */
fun buildScreens(): List<DigestSection> {
    // A local ArrayList keeps insertion order, so each add appends at the end. Index 0 is
    // therefore the Screen, and indices 1 through 8 are the sections in source order. Because the
    // list is created inside the function, concurrent or repeated calls never see each other's
    // entries.
    val digest = ArrayList<DigestSection>()
    // Named arguments make the order of the fields irrelevant here. temp receives a String token,
    // while minTemp and maxTemp are Ints. With minTemp 5 and maxTemp 25, the lower bound is below
    // the upper bound. Any code that checks or relies on that ordering keeps working only while
    // the two values keep that relation.
    val weather = WeatherLocation(
        name = "Екатеринбург",
        temp = "sunshine_light_snow_day",
        minTemp = 5,
        maxTemp = 25
    )
    // The four Doubles are passed positionally, so each value's role is decided only by the
    // parameter order of Coordinates. Swapping any two of them, for example 63.54 and 78.2, still
    // compiles but silently produces a different object. Named arguments would be needed to make
    // such a change visible.
    val cord = Coordinates(63.54, 0.5, 78.2, -0.12)
    // Theme takes three positional Strings. The numeric-looking second value is passed as the
    // String "5", not as an Int, so any arithmetic on it would need explicit parsing elsewhere.
    // Reordering the arguments compiles without error because all three share one type.
    val theme = Theme("yellow", "5", "")
    // Appended first, so the Screen sits at index 0 of the returned list. It receives weather,
    // cord and theme positionally, in that order, and that order must match Screen's parameter
    // list.
    digest.add(Screen(weather, cord, theme))

    // First NewsSection, at index 1. Its items list puts the Header first and then seven
    // NewsItemWrapper entries in the order written. Each NewsDetails omits formats, authors, badge
    // and isAd, so the defaults declared by NewsDetails apply. Each Photo here gets two empty
    // strings and 0, 0, unlike the 600, 600 in posts. publicationDate is passed as ready-made
    // text, and no time value is computed. The second NewsSection argument is
    // Collections.emptyMap(), an immutable empty map, so any attempt to put into it throws
    // UnsupportedOperationException.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Фото"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65108431,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/616635590a9bcf82b9eba7b576007ebb0e0b293c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Простое",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51540341,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/b37f24baf87623a0d4d556c17463924a019c026b##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Двойное",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51639571,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/b4d7400020992fb134583f5de690741e01c75421##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "По левому/правому краю",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 54330991,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/5d49042d88f84c951c0a266167145baf78b99e82##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "С подписью",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50010813,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/6694a39c981657cd2c595ef1a11c6f780f87cc3d##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Галерея",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65107721,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/a35d830cc8557df89eb8d94d1347dc517f64400c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Логотип",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53090351,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/cbc3b036259e1a69011e82a01616fb8f06f7a12f##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Инфографика",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Second NewsSection, at index 2, with seven entries after its Header. It is built the same
    // way as the previous section: the same omitted parameters, timezoneOffset 125 and
    // commentsCount 2524. The entries with ids 50464041 and 50015913 pass the same image URL
    // string, so sharing an image is not tied to sharing an id. Titles are plain literals and are
    // not derived from the ids or the URLs.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Кастомные виджеты"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51178431,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/057824506389f54018b0043b139c2b8575730d31##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Instagram",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50464041,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0b27a00aa4537e63b5f92fd1840fa4740f6add1c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Facebook",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50015913,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0b27a00aa4537e63b5f92fd1840fa4740f6add1c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Twitter",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50626721,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/ef5449ae6c4332f811f52bedc5f9e7b006f4efc4##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "PlayBuzz",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51470341,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/46b597d5e93e891ba6c263e09aa36281070cf436##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Пазл (Jigsaw Planet)",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51433931,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/6ea32a7855e8d47a3ae633d659dc8e56006d0125##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Infogram",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 52809011,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/f01a21d2ecbc78c3bafba457542f953b0b46edb3##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Telegram",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Third NewsSection, at index 3, and the shortest one: a Header plus two entries. The second
    // entry reuses the image URL that appears twice in the previous section, under yet another id.
    // The URL alone therefore does not identify one item in the returned list. Like every section,
    // it passes an immutable empty map as its second argument.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Виджеты"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 55363361,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/29a76f2a4404842e7176fc4383f2125476366592##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Яндекс",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51289351,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0b27a00aa4537e63b5f92fd1840fa4740f6add1c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Cartoob",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Fourth NewsSection, at index 4, with seven entries after its Header. The titles Facebook and
    // Twitter also appear in the index 2 section but with different ids, so titles are not unique
    // across the returned list. The second entry's image path uses the 54 folder segment where
    // most others use 99. The URL strings are passed through unchanged and are not parsed in this
    // function.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Видео"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51386051,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/2a7e6b553a3f5885e26dec6085af41c703384b72##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "YouTube",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50244011,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/77155fb33dd0a40725b59a059ebbe0d30ecc83ed##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Vimeo",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65104691,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/d58ff6602b613c6396a118af8222e95006992b14##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "VK",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51512491,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/f0d460ed3320c8098edf9c5355dafebb0bd0df2f##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "RuTube",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51562201,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/cca15c185891ec317161ac031c69e4c3070ef310##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "КХЛ",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51656271,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/9ea213d4c5b0ddfd0e55a4f00982696402a0c2f4##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Facebook",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 54258351,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/6d24533cc7e32a2011941838b35edd3e02aff8ac##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Twitter",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Fifth NewsSection, at index 5, with three entries after its Header. The second and third
    // entries have different ids and titles but the identical image URL string. Any lookup keyed
    // by URL would map both to a single image, while lookups keyed by id keep them apart.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Тесты / опросы"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53815261,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/90d158e13426e9a84f1cffd44b7ad17408eda447##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Тест",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50321591,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/c5e69c41644d1da903a9593e84c260820a537669##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Опрос",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50868011,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/c5e69c41644d1da903a9593e84c260820a537669##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Тест да-нет",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Sixth NewsSection, at index 6, and the largest: nine entries after its Header. Ids 65108431
    // and 53090351 reuse the ids and image URLs of two entries in the index 1 section but carry
    // different titles, so ids are not unique across the returned list. The entries titled Цитата
    // and Врезка share one URL under different ids. Id 50127493 here appears twice more in the
    // last section.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Форматирование"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65108431,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/616635590a9bcf82b9eba7b576007ebb0e0b293c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Текст",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53090351,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/cbc3b036259e1a69011e82a01616fb8f06f7a12f##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Ссылки",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50127493,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/dc5d6c6cf5f009800d112f1fce7c4a5a0e1356e5##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Маркированный список",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53018311,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/4a990d20622c327b267c2d5ed2c84f8104e0e33c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Жирный",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65107681,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/79cb135592ec95ea0e4d26757aa4e93c73b25f98##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Курсив",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53012021,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0e205b15a0868174def20c90fdc30cc9072391e1##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Жирный+курсив",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65462231,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/2f613c9aa4cd7088d790645b0f38e2f871a1b86e##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Цитата",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 53077931,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/2f613c9aa4cd7088d790645b0f38e2f871a1b86e##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Врезка",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65119981,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/469df163f41a2163f8196d856b2223df09944884##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Справка",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Seventh NewsSection, at index 7, with eight entries after its Header. The first entry's URL
    // has no numeric folder segment after the news path, unlike most others; it is passed through
    // as written. Several URLs here, such as the ones for ids 65109731 and 51515701, appear again
    // in the next section under different ids and titles.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Различные материалы"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 2511523,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/preview/cd2879b5eb800003ed1303ddb6fdd310035f1f7a##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Лонгрид",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50287831,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/440d24bce6f838de3b553477ab530b730c20466c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Лонгриды Тильды",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65109731,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/cec4355765ebbdfc1c3ebbebf95b459206680ae0##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Статья - заглушка",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51515701,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0a5bcbc792f8318f4654a43e0fec13c00dbe9a28##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Мультирегиональные",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65070811,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/5138e9ed5b8a688fddf51674d1ce442109045261##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Трансляция",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50011013,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/a6126ec92651327dc0e6d8c42cc9bd1c02a86bb1##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Спецпроект",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65067141,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/e432e6485f8f27655b836d6e2516a9f70fe997e3##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Фоторепортаж",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51438651,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/5b87a9be09a7f1d4056cb1359c0ec4a3077ea61f##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Подборка",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )

    // Last NewsSection, at index 8, with seven entries after its Header. Id 50127493 occurs twice
    // here and once in the index 6 section, three times in all, each time with a different title.
    // In the titles of the fourth and fifth entries, \\ yields a literal backslash and \" a quote,
    // so the runtime text contains a backslash before each quote. The sixth and seventh titles use
    // only \", so their text holds plain quotes with no backslash.
    digest.add(
        NewsSection(
            items = listOf(
                Header("Другое"),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50024923,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/preview/cd2879b5eb800003ed1303ddb6fdd310035f1f7a##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Алкобаннер: БАД",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50127493,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/440d24bce6f838de3b553477ab530b730c20466c##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Алкобаннер: Противопоказания",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51835741,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/cec4355765ebbdfc1c3ebbebf95b459206680ae0##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Алкобаннер: Лид-абзац",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 50127493,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/0a5bcbc792f8318f4654a43e0fec13c00dbe9a28##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "Плашка \\\"На правах рекламы\\\"",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 51130341,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/5138e9ed5b8a688fddf51674d1ce442109045261##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "\\\"Подвал\\\" материала",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65089381,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/54/preview/a6126ec92651327dc0e6d8c42cc9bd1c02a86bb1##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "\"Подвал\" материала",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                ),
                NewsItemWrapper(
                    NewsDetails(
                        id = 65064591,
                        timezoneOffset = 125,
                        biggestImage = Photo(
                            "https://static.news.example/news/99/preview/e432e6485f8f27655b836d6e2516a9f70fe997e3##jpg",
                            "",
                            "",
                            0, 0
                        ),
                        title = "\"Подвал\" материала",
                        publicationDate = "30 минут назад",
                        commentsCount = 2524
                    )
                )
            ),
            Collections.emptyMap()
        )
    )
    // Returns the ArrayList through the read-only List<DigestSection> type, holding exactly nine
    // entries: the Screen first, then the eight sections in the order they were added above.
    return digest;
}
