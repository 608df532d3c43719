package ru.fenroria.news.lib.exchange.data.provider

/**
 * One entry of ExchangeResponse.exchange. No code reads a field of it yet (parseExchangeResponse is
 * missing), so it holds none and Gson skips its JSON keys.
 */
class ExchangeResponseObject
