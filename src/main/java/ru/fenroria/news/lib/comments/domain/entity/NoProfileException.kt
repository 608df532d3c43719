package ru.fenroria.news.lib.comments.domain.entity

/**
 * A signed-in user without a filled profile tried to answer under their own name.
 */
class NoProfileException : Exception()
