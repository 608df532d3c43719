package ru.fenroria.news.lib.weather.data.response

/**
 * No code reads a field of this part, so it holds none and Gson skips its JSON keys.
 */
class MetaDataResponseObject
