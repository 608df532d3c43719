package ru.fenroria.news.lib.news.data.response

/**
 * One rate of the digest header; the first two entries are the dollar ("usd") and the euro.
 */
data class CurrencyObject(
    val name: String? = null,
    val value: Double = 0.0,
    val delta: Double = 0.0
)
