package ru.fenroria.news.lib.news.data.response

/**
 * A result of the article's test; not shown as a block but kept with the test results.
 */
data class TestResultBlockResponseObject(
    val title: String? = null,
    val maxThreshold: Int = 0,
    val resultImage: PhotoBlockResponseObject? = null
) : BlockElementResponseObject()
