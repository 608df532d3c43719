package ru.fenroria.news.lib.weather.data.response

/**
 * No code reads a field of this part yet (the response-to-domain weather mappers are missing), so
 * it holds none and Gson skips its JSON keys.
 */
class WaterResponseObject
