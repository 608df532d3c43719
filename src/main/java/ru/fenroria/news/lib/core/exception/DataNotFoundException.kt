/*
 * An Exception subclass whose only content is the given message.
 */
package ru.fenroria.news.lib.core.exception

class DataNotFoundException(message: String) : Exception(message)
